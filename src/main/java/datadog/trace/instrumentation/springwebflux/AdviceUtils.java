/*
 * Names the exchange attributes where DispatcherHandlerAdvice stores its own span and the span
 * active before it, which RouteOnSuccessOrError reads back. It also finishes the stored span when
 * DispatcherHandler.handle throws.
 */
package datadog.trace.instrumentation.springwebflux;

import datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils;

import io.opentracing.Span;

import org.springframework.web.server.ServerWebExchange;

/** The exchange attributes that carry the spans, and finishing the span kept there. */
public class AdviceUtils {

  public static final String SPAN_ATTRIBUTE = "datadog.trace.instrumentation.springwebflux.Span";
  public static final String PARENT_SPAN_ATTRIBUTE =
      "datadog.trace.instrumentation.springwebflux.ParentSpan";

  public static void finishSpanIfPresent(
      final ServerWebExchange exchange, final Throwable throwable) {
    // remove means a second call on the same exchange finds nothing and finishes nothing.
    ReactorCoreAdviceUtils.finishSpanIfPresent(
        (Span) exchange.getAttributes().remove(SPAN_ATTRIBUTE), throwable);
  }
}
