/*
 * Finishes a span when a Mono ends. setPublisherSpan lifts each subscriber into a
 * TracingSubscriber and puts the span into the subscriber context under PUBLISHER_CONTEXT_KEY. The
 * TracingSubscriber finds the span there and finishes it on completion or error, after marking it
 * and logging the throwable when there is an error.
 */
package datadog.trace.instrumentation.reactor.core;

import io.opentracing.Span;
import io.opentracing.tag.Tags;

import java.util.Collections;
import java.util.function.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import reactor.core.CoreSubscriber;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Operators;
import reactor.util.context.Context;

/** Finishes a span when the reactive sequence that carries it in its context ends. */
public class ReactorCoreAdviceUtils {

  /**
   * The key under which the span travels in the Reactor context; setPublisherSpan is the only
   * writer.
   */
  public static final String PUBLISHER_CONTEXT_KEY =
      "datadog.trace.instrumentation.reactor.core.Span";

  /** The mono, with the span in its subscriber context, finishing it when the mono ends. */
  public static <T> Mono<T> setPublisherSpan(final Mono<T> mono, final Span span) {
    // subscriberContext is applied after transform, so it sits downstream and its context is
    // already present when TracingSubscriber reads currentContext. In the other order, the lifted
    // subscriber would find no span.
    return mono.<T>transform(finishSpanNextOrError())
        .subscriberContext(Context.of(PUBLISHER_CONTEXT_KEY, span));
  }

  /** An operator that finishes the context's span on completion or error. */
  public static <T> Function<? super Publisher<T>, ? extends Publisher<T>> finishSpanNextOrError() {
    // Operators.lift wraps each subscriber at subscription time, so every subscription gets its
    // own TracingSubscriber.
    return Operators.lift((scannable, subscriber) -> new TracingSubscriber<>(subscriber));
  }

  public static void finishSpanIfPresent(final Context context, final Throwable throwable) {
    // The (Span) null default fixes the value's type. A context without the key gives null, and
    // nothing is finished.
    finishSpanIfPresent(context.getOrDefault(PUBLISHER_CONTEXT_KEY, (Span) null), throwable);
  }

  /** Marks the span with the throwable, if any, and finishes it; does nothing without a span. */
  public static void finishSpanIfPresent(final Span span, final Throwable throwable) {
    if (span != null) {
      if (throwable != null) {
        // Sets error=true and logs the throwable under error.object, which is what the tests read
        // back.
        Tags.ERROR.set(span, true);
        span.log(Collections.singletonMap("error.object", throwable));
      }
      span.finish();
    }
  }

  /** Passes every signal on, finishing the context's span first on completion or error. */
  public static class TracingSubscriber<T> implements CoreSubscriber<T> {
    private final CoreSubscriber<? super T> subscriber;
    private final Context context;

    public TracingSubscriber(final CoreSubscriber<? super T> subscriber) {
      this.subscriber = subscriber;
      // Captured once, when the subscriber is lifted. The span is already in it because the
      // subscriberContext operator sits downstream.
      this.context = subscriber.currentContext();
    }

    @Override
    public Context currentContext() {
      return context;
    }

    @Override
    public void onNext(final T value) {
      subscriber.onNext(value);
    }

    @Override
    public void onError(final Throwable throwable) {
      // The span finishes before the error is passed on, so its duration excludes the downstream
      // error handling.
      finishSpanIfPresent(context, throwable);
      subscriber.onError(throwable);
    }

    @Override
    public void onComplete() {
      finishSpanIfPresent(context, null);
      subscriber.onComplete();
    }

    @Override
    public void onSubscribe(final Subscription subscription) {
      subscriber.onSubscribe(subscription);
    }
  }
}
