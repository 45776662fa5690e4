/*
 * Checks the functional-route tags through three applications: the example's hello route, Routes
 * with a composed predicate and a catch-all, and FailingRoute, whose predicate throws.
 * request.predicate lands on the DispatcherHandler span and resource.name on server.request. A
 * throwing route must still finish its span exactly once, with the error.
 */
package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

import datadog.example.WebfluxExample;

import io.opentracing.mock.MockSpan;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.config.EnableWebFlux;
import org.springframework.web.reactive.function.server.HandlerFunction;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerResponse;

/** Functional routes tag the request's spans. */
class RouterFunctionAdviceTest {
  /**
   * Building this client loads Host first, so the instrumentations are installed before the Routes
   * context starts.
   */
  private static final WebTestClient ROUTES = Host.client(Routes.class, true);

  /** A composed predicate, and a catch-all lambda predicate. */
  @Configuration
  @EnableWebFlux
  static class Routes {
    @Bean
    RouterFunction<ServerResponse> routes() {
      final HandlerFunction<ServerResponse> ok = request -> ServerResponse.ok().bodyValue("ok");
      // The composed predicate feeds the resource-name test; RequestPredicates.all() takes every
      // request the first route rejects.
      return route(GET("/a").or(POST("/b")), ok)
          .andRoute(RequestPredicates.all(), ok);
    }
  }

  @BeforeEach
  void reset() {
    Host.TRACER.reset();
  }

  @Test
  void routeTagsPredicateAndNamesTheParentSpan() {
    Host.EXAMPLE.get().uri("/hello/bob").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("Hello, bob");

    assertEquals(
        "(GET && /hello/{name})",
        Host.finished("DispatcherHandler.handle").tags().get("request.predicate"));
    // resource.name goes on server.request, the span that was active when DispatcherHandler.handle
    // started.
    assertEquals(
        "GET /hello/{name}", Host.finished("server.request").tags().get("resource.name"));
  }

  @Test
  void composedPredicateGivesResourceNameWithoutSpecialCharacters() {
    ROUTES.get().uri("/a").exchange().expectStatus().isOk();

    // The parentheses, && and || are stripped and the spaces collapsed, leaving GET /a POST /b.
    assertEquals("GET /a POST /b", Host.finished("server.request").tags().get("resource.name"));
  }

  @Test
  void lambdaPredicateGivesNoTags() {
    // /other misses the first route, so the all() lambda serves it. Its printed form starts with
    // the RequestPredicates lambda prefix that parsePredicateString rejects.
    ROUTES.get().uri("/other").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("ok");

    assertFalse(Host.finished("DispatcherHandler.handle").tags().containsKey("request.predicate"));
    assertFalse(Host.finished("server.request").tags().containsKey("resource.name"));
  }

  @Test
  void routeWithoutParentSpanStillTagsItsSpan() {
    // false leaves out withServerSpan, so no span is active when DispatcherHandler.handle starts.
    Host.client(WebfluxExample.Application.class, false)
        .get().uri("/hello/bob").exchange()
        .expectStatus().isOk();

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    // MockSpan reports a parent of 0 for a root span.
    assertEquals(0, span.parentId());
    assertEquals("(GET && /hello/{name})", span.tags().get("request.predicate"));
  }

  /** A route whose predicate throws. */
  @Configuration
  @EnableWebFlux
  static class FailingRoute {
    /**
     * A single shared instance, so assertSame can check that the logged object is the one thrown.
     */
    static final IllegalStateException FAILURE = new IllegalStateException("bad predicate");

    @Bean
    RouterFunction<ServerResponse> failing() {
      return route(
          request -> {
            // Thrown from the predicate inside route, so RouterFunctionAdvice leaves the result
            // alone and the error reaches the response Mono.
            throw FAILURE;
          },
          request -> ServerResponse.ok().bodyValue("x"));
    }
  }

  @Test
  void routeThatThrowsFinishesTheSpanOnceWithTheError() {
    Host.client(FailingRoute.class, true)
        .get().uri("/x").exchange()
        .expectStatus().isEqualTo(500);

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals(true, span.tags().get("error"));
    // A single log entry shows the error was recorded once.
    assertEquals(1, span.logEntries().size());
    assertSame(FailingRoute.FAILURE, span.logEntries().get(0).fields().get("error.object"));
  }
}
