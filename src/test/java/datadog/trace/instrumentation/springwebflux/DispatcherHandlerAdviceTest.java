/*
 * Drives the example application through Host.EXAMPLE and checks the DispatcherHandler span. A
 * successful controller call yields an error-free child of server.request, and a call without the
 * name parameter yields one span marked with the error.
 */
package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import io.opentracing.mock.MockSpan;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.server.ServerWebInputException;

/** Requests handled by DispatcherHandler are traced. */
class DispatcherHandlerAdviceTest {
  @BeforeEach
  void reset() {
    // The tracer is shared by all tests, so its finished spans are cleared before each one.
    Host.TRACER.reset();
  }

  @Test
  void controllerRequestGetsChildSpanOfServerSpan() {
    Host.EXAMPLE.get().uri("/greeting?name=ann").exchange()
        .expectStatus().isOk()
        .expectBody(String.class).isEqualTo("Greetings, ann");

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals("spring-webflux-controller", span.tags().get("component"));
    assertEquals(Host.finished("server.request").context().spanId(), span.parentId());
    assertFalse(span.tags().containsKey("error"));
  }

  @Test
  void failedRequestMarksSpanWithTheError() {
    Host.EXAMPLE.get().uri("/greeting").exchange().expectStatus().isBadRequest();

    final MockSpan span = Host.finished("DispatcherHandler.handle");
    assertEquals(true, span.tags().get("error"));
    // A single log entry shows the error was recorded once.
    assertEquals(1, span.logEntries().size());
    assertInstanceOf(
        ServerWebInputException.class, span.logEntries().get(0).fields().get("error.object"));
  }
}
