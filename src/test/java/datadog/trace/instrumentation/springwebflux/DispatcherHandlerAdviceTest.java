package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import datadog.example.WebfluxExample;

import io.opentracing.mock.MockSpan;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.server.ServerWebInputException;

/** Requests handled by DispatcherHandler are traced. */
class DispatcherHandlerAdviceTest {
  private static final WebTestClient CLIENT =
      Host.client(WebfluxExample.Application.class, true);

  @BeforeEach
  void reset() {
    Host.TRACER.reset();
  }

  @Test
  void controllerRequestGetsChildSpanOfServerSpan() {
    CLIENT.get().uri("/greeting?name=ann").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("Greetings, ann");

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals("spring-webflux-controller", span.tags().get("component"));
    assertEquals(Host.finished("server.request").context().spanId(), span.parentId());
    assertFalse(span.tags().containsKey("error"));
  }

  @Test
  void failedRequestMarksSpanWithTheError() {
    CLIENT.get().uri("/greeting").exchange().expectStatus().isBadRequest();

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals(true, span.tags().get("error"));
    assertEquals(1, span.logEntries().size());
    assertInstanceOf(
        ServerWebInputException.class, span.logEntries().get(0).fields().get("error.object"));
  }
}
