package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.web.reactive.function.server.RequestPredicates.GET;
import static org.springframework.web.reactive.function.server.RequestPredicates.POST;
import static org.springframework.web.reactive.function.server.RouterFunctions.route;

import datadog.example.WebfluxExample;

import io.opentracing.mock.MockSpan;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.reactive.function.server.MockServerRequest;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.config.EnableWebFlux;
import org.springframework.web.reactive.function.server.HandlerFunction;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

/** Job 2: functional routes tag the request's spans. */
class RouterFunctionAdviceTest {
  private static final WebTestClient EXAMPLE =
      Host.client(WebfluxExample.Application.class, true);
  private static final WebTestClient ROUTES = Host.client(Routes.class, true);

  /** A composed predicate, and a catch-all lambda predicate. */
  @Configuration
  @EnableWebFlux
  static class Routes {
    @Bean
    RouterFunction<ServerResponse> routes() {
      final HandlerFunction<ServerResponse> ok = request -> ServerResponse.ok().bodyValue("ok");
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
    EXAMPLE.get().uri("/hello/bob").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("Hello, bob");

    assertEquals(
        "(GET && /hello/{name})",
        Host.finished("DispatcherHandler.handle").tags().get("request.predicate"));
    assertEquals(
        "GET /hello/{name}", Host.finished("server.request").tags().get("resource.name"));
  }

  @Test
  void composedPredicateGivesResourceNameWithoutSpecialCharacters() {
    ROUTES.get().uri("/a").exchange().expectStatus().isOk();

    assertEquals("GET /a POST /b", Host.finished("server.request").tags().get("resource.name"));
  }

  @Test
  void lambdaPredicateGivesNoTags() {
    ROUTES.get().uri("/other").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("ok");

    assertFalse(Host.finished("DispatcherHandler.handle").tags().containsKey("request.predicate"));
    assertFalse(Host.finished("server.request").tags().containsKey("resource.name"));
  }

  @Test
  void routeWithoutParentSpanStillTagsItsSpan() {
    Host.client(WebfluxExample.Application.class, false)
        .get().uri("/hello/bob").exchange()
        .expectStatus().isOk();

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals(0, span.parentId());
    assertEquals("(GET && /hello/{name})", span.tags().get("request.predicate"));
  }

  @Test
  void routeThatThrowsFinishesTheSpanWithTheError() {
    final MockSpan span = Host.TRACER.buildSpan("DispatcherHandler.handle").start();
    final ServerRequest request =
        MockServerRequest.builder().attribute(AdviceUtils.SPAN_ATTRIBUTE, span).build();
    final IllegalStateException failure = new IllegalStateException("predicate failed");
    final RouterFunction<ServerResponse> failing =
        route(
            anyRequest -> {
              throw failure;
            },
            anyRequest -> ServerResponse.ok().build());

    assertSame(failure, assertThrows(IllegalStateException.class, () -> failing.route(request)));
    assertEquals(Collections.singletonList(span), Host.TRACER.finishedSpans());
    assertEquals(true, span.tags().get("error"));
    assertSame(failure, span.logEntries().get(0).fields().get("error.object"));
  }
}
