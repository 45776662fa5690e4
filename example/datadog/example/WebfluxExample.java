/*
 * Runs the WebFlux instrumentations the way the host agent would, but without it. main registers a
 * printing MockTracer as the global tracer and installs every Instrumenter that ServiceLoader
 * finds into the running JVM. It then builds the application context and serves it through Reactor
 * Netty behind withServerSpan, so the instrumented DispatcherHandler span gets a server.request
 * parent. The tests reuse installInstrumentations, withServerSpan and Application without calling
 * main.
 */
package datadog.example;

import datadog.trace.agent.tooling.Instrumenter;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.Tracer;
import io.opentracing.mock.MockSpan;
import io.opentracing.mock.MockTracer;
import io.opentracing.tag.Tags;
import io.opentracing.util.GlobalTracer;

import java.util.ServiceLoader;
import java.util.stream.Collectors;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.server.reactive.HttpHandler;
import org.springframework.http.server.reactive.ReactorHttpHandlerAdapter;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.reactive.config.EnableWebFlux;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.server.adapter.WebHttpHandlerBuilder;

import reactor.core.publisher.Mono;
import reactor.netty.DisposableServer;
import reactor.netty.http.server.HttpServer;

/**
 * Does the host agent's part for the two instrumentations: installs them, traces with a MockTracer
 * that prints each finished span, and serves a small WebFlux application with a server span around
 * each request. The port is the system property example.port (default 8080).
 */
public final class WebfluxExample {
  private WebfluxExample() {}

  public static void main(final String[] args) {
    // Registered before anything is installed or served, because the advice and withServerSpan
    // both reach the tracer through GlobalTracer.get().
    GlobalTracer.register(
        new MockTracer() {
          @Override
          protected void onSpanFinished(final MockSpan span) {
            // Prints one line per finished span. The parent is 0 for a root span, and logs holds
            // each log entry's field map, which is where ReactorCoreAdviceUtils puts an error
            // under error.object.
            System.out.println(
                span.operationName()
                    + " span=" + span.context().spanId()
                    + " parent=" + span.parentId()
                    + " tags=" + span.tags()
                    + " logs=" + span.logEntries().stream()
                        .map(MockSpan.LogEntry::fields)
                        .collect(Collectors.toList()));
          }
        });
    // Installed before the application context is created, so the Spring classes that context
    // loads are seen by the transformation.
    installInstrumentations();
    final HttpHandler handler =
        WebHttpHandlerBuilder.applicationContext(
                new AnnotationConfigApplicationContext(Application.class))
            .build();
    // Integer.getInteger falls back to 8080 when the property is missing or not a number, so
    // -Dexample.port=abc gives 8080. A value of 0 lets the system pick a free port, which
    // server.port() then reports.
    final int port = Integer.getInteger("example.port", 8080);
    final DisposableServer server =
        HttpServer.create()
            .port(port)
            .handle(new ReactorHttpHandlerAdapter(withServerSpan(handler)))
            .bindNow();
    System.out.println("Listening on port " + server.port());
    // Blocks the main thread until the server is disposed, which keeps the process serving.
    server.onDispose().block();
  }

  /** Adds every instrumentation that ServiceLoader finds to an agent builder and installs it. */
  public static void installInstrumentations() {
    // Retransformation also covers classes that are already loaded, but it may not add fields or
    // methods, hence disableClassFormatChanges.
    AgentBuilder builder =
        new AgentBuilder.Default()
            .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
            .disableClassFormatChanges();
    for (final Instrumenter instrumenter : ServiceLoader.load(Instrumenter.class)) {
      // AgentBuilder is immutable, so each instrument call returns a new builder that must replace
      // the old one. With no instrumentation found, a builder with no transformations is still
      // installed.
      builder = instrumenter.instrument(builder);
    }
    // ByteBuddyAgent.install attaches to the running JVM to obtain the Instrumentation the builder
    // is installed on.
    builder.installOn(ByteBuddyAgent.install());
  }

  /**
   * Keeps a server span active while the handler's response is subscribed to, which is when the
   * application handles the request, and finishes it when the response ends.
   */
  public static HttpHandler withServerSpan(final HttpHandler handler) {
    return (request, response) -> {
      final Tracer tracer = GlobalTracer.get();
      // Started when the handler is called, before anything subscribes, and not made active here.
      final Span span =
          tracer
              .buildSpan("server.request")
              .withTag(Tags.HTTP_METHOD.getKey(), request.getMethodValue())
              .withTag(Tags.HTTP_URL.getKey(), request.getURI().toString())
              .start();
      // handle only assembles the response Mono. doOnTerminate finishes the span on completion or
      // error, after the application's handling is done.
      final Mono<Void> handled = handler.handle(request, response).doOnTerminate(span::finish);
      // Activating inside the subscribe function makes the span active exactly while the chain is
      // being subscribed, so DispatcherHandlerAdvice finds it as the parent. Passing false keeps
      // the scope's close from finishing the span.
      return Mono.from(
          subscriber -> {
            try (Scope scope = tracer.scopeManager().activate(span, false)) {
              // The scope closes as soon as subscribe returns, so work that the chain runs later
              // on another thread does not see it.
              handled.subscribe(subscriber);
            }
          });
    };
  }

  /** The application: one controller endpoint and one functional route. */
  @Configuration
  @EnableWebFlux
  public static class Application {
    @Bean
    public GreetingController greetingController() {
      return new GreetingController();
    }

    @Bean
    public RouterFunction<ServerResponse> hello() {
      // The predicate prints as (GET && /hello/{name}), the text that RouteOnSuccessOrError turns
      // into its tag and resource name.
      return RouterFunctions.route(
          RequestPredicates.GET("/hello/{name}"),
          request -> ServerResponse.ok().bodyValue("Hello, " + request.pathVariable("name")));
    }
  }

  /** Answers GET /greeting?name=...; without a name, the answer is 400. */
  @RestController
  public static class GreetingController {
    @GetMapping("/greeting")
    public String greeting(@RequestParam("name") final String name) {
      // A request without name fails before this runs, with ServerWebInputException.
      return "Greetings, " + name;
    }
  }
}
