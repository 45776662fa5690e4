/*
 * The callback that RouterFunctionAdvice attaches to the Mono a functional route returns. When the
 * route yields a handler, it turns the route's printed predicate into two tags. request.predicate
 * goes on the DispatcherHandler span and resource.name on the span active before it, both read
 * from the request attributes that DispatcherHandlerAdvice filled.
 */
package datadog.trace.instrumentation.springwebflux;

import io.opentracing.Span;

import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import org.springframework.web.reactive.function.server.HandlerFunction;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerRequest;

/**
 * When a route finds its handler, tags the request's span with the route's predicate and names
 * the parent span after it.
 */
public class RouteOnSuccessOrError implements BiConsumer<HandlerFunction<?>, Throwable> {

  private static final Pattern SPECIAL_CHARACTERS_REGEX = Pattern.compile("[\\(\\)&|]");
  private static final Pattern SPACES_REGEX = Pattern.compile("[ \\t]+");

  private final RouterFunction<?> routerFunction;
  private final ServerRequest serverRequest;

  public RouteOnSuccessOrError(
      final RouterFunction<?> routerFunction, final ServerRequest serverRequest) {
    this.routerFunction = routerFunction;
    this.serverRequest = serverRequest;
  }

  @Override
  public void accept(final HandlerFunction<?> handler, final Throwable throwable) {
    // handler is null when the route did not match or failed; neither case tags anything.
    if (handler != null) {
      final String predicateString = parsePredicateString();
      if (predicateString != null) {
        final Span span = (Span) serverRequest.attributes().get(AdviceUtils.SPAN_ATTRIBUTE);
        if (span != null) {
          span.setTag("request.predicate", predicateString);
        }
        final Span parentSpan =
            (Span) serverRequest.attributes().get(AdviceUtils.PARENT_SPAN_ATTRIBUTE);
        if (parentSpan != null) {
          parentSpan.setTag("resource.name", parseResourceName(predicateString));
        }
      }
    }
  }

  /** The route's predicate text, or null for a lambda predicate, which prints no route. */
  private String parsePredicateString() {
    // Spring prints a route as "PREDICATE -> HANDLER".
    final String routerFunctionString = routerFunction.toString();
    if (routerFunctionString.startsWith(
        "org.springframework.web.reactive.function.server.RequestPredicates$$Lambda$")) {
      return null;
    }
    // Drops everything from the first arrow on, so "(GET && /hello/{name}) -> handler" gives "(GET
    // && /hello/{name})".
    return routerFunctionString.replaceFirst("\\s*->.*$", "");
  }

  private String parseResourceName(final String routerString) {
    // Removes ( ) & | and then collapses runs of spaces and tabs. "((GET && /a) || (POST && /b))"
    // becomes "GET  /a  POST  /b" and then "GET /a POST /b".
    return SPACES_REGEX
        .matcher(SPECIAL_CHARACTERS_REGEX.matcher(routerString).replaceAll(""))
        .replaceAll(" ")
        .trim();
  }
}
