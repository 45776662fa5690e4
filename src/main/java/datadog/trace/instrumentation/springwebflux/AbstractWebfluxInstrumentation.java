/*
 * Shared base of the WebFlux instrumentations. Every subclass is named spring-webflux plus any
 * extra names, and lists the same helper classes that the advice calls at run time.
 */
package datadog.trace.instrumentation.springwebflux;

import datadog.trace.agent.tooling.Instrumenter;

/** Base of the Spring WebFlux instrumentations: their name, package and helper classes. */
public abstract class AbstractWebfluxInstrumentation extends Instrumenter.Default {

  public static final String PACKAGE = "datadog.trace.instrumentation.springwebflux";

  public AbstractWebfluxInstrumentation(final String... additionalNames) {
    super("spring-webflux", additionalNames);
  }

  @Override
  public String[] helperClassNames() {
    // Nested classes appear under their binary name with $, as a class loader looks them up.
    return new String[] {
      "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
      "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
      PACKAGE + ".AdviceUtils",
      PACKAGE + ".RouteOnSuccessOrError"
    };
  }
}
