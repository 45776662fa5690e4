// Stand-in for the host agent's logger factory: the host is not to be had here.
package datadog.slf4j;

/** Hands out the loggers that the instrumentation's reference lists name. */
public final class LoggerFactory {
  private LoggerFactory() {}

  public static Logger getLogger(final Class<?> type) {
    // The type is ignored here, unlike slf4j, which names the logger after it.
    return new Logger() {};
  }
}
