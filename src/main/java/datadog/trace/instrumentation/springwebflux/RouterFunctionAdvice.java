/*
 * Exit advice for a RouterFunction's route method. On a normal return, it replaces the returned
 * Mono with one that calls RouteOnSuccessOrError when the route signals its result.
 */
package datadog.trace.instrumentation.springwebflux;

import net.bytebuddy.asm.Advice;

import org.springframework.web.reactive.function.server.HandlerFunction;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerRequest;

import reactor.core.publisher.Mono;

/**
 * Has the route's result tag the request's spans. When route throws, the error reaches the response
 * Mono, which finishes the span with it.
 */
public class RouterFunctionAdvice {

  @Advice.OnMethodExit(onThrowable = Throwable.class, suppress = Throwable.class)
  public static void methodExit(
      @Advice.This final RouterFunction<?> thiz,
      @Advice.Argument(0) final ServerRequest serverRequest,
      @Advice.Return(readOnly = false) Mono<HandlerFunction<?>> result,
      @Advice.Thrown final Throwable throwable) {
    if (throwable == null) {
      // Because of readOnly = false, this assignment becomes the return value. doOnSuccessOrError
      // passes the handler (null for an empty result) or the error.
      result = result.doOnSuccessOrError(new RouteOnSuccessOrError(thiz, serverRequest));
    }
  }
}
