// Stand-in for the host tracer's TraceScope: the host is not to be had here.
package datadog.trace.context;

/** A scope whose span can follow the work that it hands to other threads. */
public interface TraceScope {
  /**
   * The tracer's TraceScope also declares capture, close and isAsyncPropagating, while this stub
   * keeps only this setter.
   */
  void setAsyncPropagation(boolean value);
}
