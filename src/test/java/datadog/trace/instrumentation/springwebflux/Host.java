/*
 * Test setup shared by the test classes. Loading Host registers a MockTracer globally and installs
 * the instrumentations once per JVM. client builds clients that call an application context
 * in-process, and finished looks up the tracer's finished spans by name.
 */
package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;

import datadog.example.WebfluxExample;

import io.opentracing.mock.MockSpan;
import io.opentracing.mock.MockTracer;
import io.opentracing.util.GlobalTracer;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.server.reactive.HttpHandler;
import org.springframework.test.web.reactive.server.HttpHandlerConnector;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.server.adapter.WebHttpHandlerBuilder;

/** The host's part in the tests: the instrumentations installed once, under a MockTracer. */
final class Host {
  static final MockTracer TRACER = new MockTracer();

  static {
    // Runs once, when Host is first used. TRACER is initialized before this block and EXAMPLE
    // after it, so the application is built only once the tracer and instrumentations are in
    // place.
    GlobalTracer.register(TRACER);
    WebfluxExample.installInstrumentations();
  }

  /** A client of the example's application, with its server span. */
  static final WebTestClient EXAMPLE = client(WebfluxExample.Application.class, true);

  private Host() {}

  /** A client of the application context of the configuration, with the example's server span. */
  static WebTestClient client(final Class<?> configuration, final boolean serverSpan) {
    final AnnotationConfigApplicationContext context =
        new AnnotationConfigApplicationContext(configuration);
    final HttpHandler handler =
        WebHttpHandlerBuilder.applicationContext(context).build();
    // HttpHandlerConnector calls the handler directly, with no network; the base URL only
    // completes the request URIs.
    return WebTestClient.bindToServer(
            new HttpHandlerConnector(serverSpan ? WebfluxExample.withServerSpan(handler) : handler))
        .baseUrl("http://localhost")
        .build();
  }

  /** The one finished span of that name. */
  static MockSpan finished(final String operationName) {
    final List<MockSpan> spans =
        TRACER.finishedSpans().stream()
            .filter(span -> span.operationName().equals(operationName))
            .collect(Collectors.toList());
    // Exactly one span must match. The message lists every match and is built only on failure.
    assertEquals(1, spans.size(), () -> "finished " + operationName + ": " + spans);
    return spans.get(0);
  }
}
