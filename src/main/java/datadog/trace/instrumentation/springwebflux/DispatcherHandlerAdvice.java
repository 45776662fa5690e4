/*
 * Advice around DispatcherHandler.handle. On entry it stores the active span and a new active span
 * in the exchange's attributes. On exit it hands the new span to the returned Mono, which finishes
 * it when the response ends, or finishes it at once if handle threw. The scope opened on entry is
 * closed on exit either way.
 */
package datadog.trace.instrumentation.springwebflux;

import datadog.trace.context.TraceScope;
import datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.tag.Tags;
import io.opentracing.util.GlobalTracer;

import net.bytebuddy.asm.Advice;

import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Starts the span of DispatcherHandler.handle, child of the active span, and has the returned
 * Mono finish it.
 */
public class DispatcherHandlerAdvice {

  @Advice.OnMethodEnter(suppress = Throwable.class)
  public static Scope methodEnter(@Advice.Argument(0) final ServerWebExchange exchange) {
    // The parent span is kept so that a functional route can name it.
    final Span parentSpan = GlobalTracer.get().activeSpan();
    // Without an active span, as with a client that skips withServerSpan, no parent attribute is
    // stored, and the route names no span.
    if (parentSpan != null) {
      exchange.getAttributes().put(AdviceUtils.PARENT_SPAN_ATTRIBUTE, parentSpan);
    }
    // Not finished on close: the reactive chain finishes the span when the response Mono ends.
    final Scope scope =
        GlobalTracer.get()
            .buildSpan("DispatcherHandler.handle")
            .withTag(Tags.COMPONENT.getKey(), "spring-webflux-controller")
            .withTag("span.type", "web")
            .startActive(false);
    // Only the host tracer's scopes are TraceScope; under MockTracer this is skipped.
    if (scope instanceof TraceScope) {
      ((TraceScope) scope).setAsyncPropagation(true);
    }
    exchange.getAttributes().put(AdviceUtils.SPAN_ATTRIBUTE, scope.span());
    return scope;
  }

  @Advice.OnMethodExit(onThrowable = Throwable.class, suppress = Throwable.class)
  public static void methodExit(
      @Advice.Enter final Scope scope,
      @Advice.Thrown final Throwable throwable,
      @Advice.Argument(0) final ServerWebExchange exchange,
      @Advice.Return(readOnly = false) Mono<Void> mono) {
    // Because of readOnly = false, assigning mono replaces what handle returns.
    if (throwable == null) {
      mono = ReactorCoreAdviceUtils.setPublisherSpan(mono, scope.span());
    } else {
      // A handle that throws returns no Mono, so the span is finished here from the exchange
      // attribute.
      AdviceUtils.finishSpanIfPresent(exchange, throwable);
    }
    // Closed on both paths so that the span active before entry is active again on this thread;
    // the span itself stays open.
    scope.close();
  }
}
