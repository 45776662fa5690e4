// Stand-in for the host agent's logger: the host is not to be had here.
package datadog.slf4j;

/** The logger type that the instrumentation's reference lists name. */
public interface Logger {}
