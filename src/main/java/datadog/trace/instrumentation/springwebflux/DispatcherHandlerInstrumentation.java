/*
 * Selects Spring WebFlux's DispatcherHandler class for bytecode instrumentation and routes its
 * public handle(ServerWebExchange) method to an advice class whose name is PACKAGE followed by
 * ".DispatcherHandlerAdvice". typeMatcher picks the class by exact name, and transformers pairs a
 * method matcher with that advice class name. getInstrumentationMuzzle builds a ReferenceMatcher
 * on its first call and caches it in a field, so later calls return the same object. The matcher
 * combines the helper class names with a long list of references to outside classes, methods and
 * fields, each tagged with the advice or helper class that uses it. The matchers and the reference
 * list can be requested in any order.
 */
package datadog.trace.instrumentation.springwebflux;

import datadog.trace.agent.tooling.muzzle.Reference;
import datadog.trace.agent.tooling.muzzle.Reference.Builder;
import datadog.trace.agent.tooling.muzzle.Reference.Flag;
import datadog.trace.agent.tooling.muzzle.Reference.Source;
import datadog.trace.agent.tooling.muzzle.ReferenceMatcher;

import java.util.Collections;
import java.util.Map;

import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.jar.asm.Type;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Declared final, so no subclass can change the chosen type, the advised method or the reference
 * list. Its one mutable state is the lazily built matcher cache. Everything else is returned fresh
 * from literals on each call, so two calls to typeMatcher or transformers give equal matchers but
 * not the same objects.
 */
public final class DispatcherHandlerInstrumentation
    extends AbstractWebfluxInstrumentation {
  /**
   * Matching is by fully qualified name only, so only the class
   * org.springframework.web.reactive.DispatcherHandler itself is selected. A subclass or a class
   * in another package with the same simple name has a different qualified name and does not
   * match. Renaming or moving that class in Spring would stop the match without any error here.
   */
  @Override
  public ElementMatcher<TypeDescription> typeMatcher() {
    // ElementMatchers.named compares the complete name string exactly. Any typo or change in case
    // means the instrumentation never applies, and nothing in this class reports that.
    return ElementMatchers.named("org.springframework.web.reactive.DispatcherHandler");
  }

  /**
   * The returned map has exactly one entry, so this instrumentation applies one advice to one kind
   * of method. Collections.singletonMap gives an immutable map, so callers cannot add entries to
   * it. The key is a method matcher and the value is the advice class name as a plain string, so
   * this class never loads the advice class. A wrong name would show up only when that class name
   * is resolved.
   */
  @Override
  public Map<? extends ElementMatcher<? super MethodDescription>, String> transformers() {
    // All five conditions must hold together. isMethod excludes constructors and type
    // initializers, and isPublic excludes private, protected and package-private overloads.
    // named("handle") fixes the method name. takesArgument(0, ...) requires the first parameter
    // type to be exactly named ServerWebExchange, compared by name. takesArguments(1) then rejects
    // any overload with more parameters. For example, a public handle(ServerWebExchange)
    // qualifies, but handle(ServerWebExchange, Object) fails the count check and handle(Object)
    // fails the type check. The advice name is built by concatenating PACKAGE with
    // ".DispatcherHandlerAdvice", so the advice must live in the package that PACKAGE names.
    return Collections.singletonMap(
        ElementMatchers.isMethod()
            .and(ElementMatchers.isPublic())
            .and(ElementMatchers.named("handle"))
            .and(
                ElementMatchers.takesArgument(
                    0, ElementMatchers.named("org.springframework.web.server.ServerWebExchange")))
            .and(ElementMatchers.takesArguments(1)),
        PACKAGE + ".DispatcherHandlerAdvice");
  }

  /**
   * The field holds the cached ReferenceMatcher and starts as null to mean "not yet built". It is
   * written only inside the synchronized getter, and is never reset to null afterwards. Because it
   * is volatile, a thread that reads it sees the finished matcher once the getter has assigned it.
   * The field belongs to each instance, so two instances of this class each build their own
   * matcher.
   */
  private volatile ReferenceMatcher instrumentationMuzzle = null;

  /**
   * Returns one ReferenceMatcher per instance and builds it on the first call. The method is
   * synchronized on the instance, so concurrent first calls cannot both see null and build two
   * matchers: the second thread waits and then finds the field already set. Every call takes the
   * lock, including calls after the matcher exists. If ReferenceMatcher construction or
   * helperClassNames throws, the field stays null and the next call tries the whole construction
   * again.
   */
  @Override
  protected synchronized ReferenceMatcher getInstrumentationMuzzle() {
    // A null value is the only signal that the matcher has not been built, so this check keeps the
    // large reference array from being rebuilt on every call. After the first successful
    // assignment the check is always false, and the method goes straight to returning the cached
    // value.
    if (null == instrumentationMuzzle) {
      // Builds the matcher from two inputs: helperClassNames(), which this class does not declare,
      // and an array of Reference objects. Each Builder starts with a class name. withSource
      // records a referencing class, one of AdviceUtils, ReactorCoreAdviceUtils, its
      // TracingSubscriber inner class or DispatcherHandlerAdvice, together with an integer.
      // withFlag adds Flag values such as PUBLIC, INTERFACE or NON_INTERFACE. withMethod and
      // withField list members by name and ASM type descriptor. For example,
      // ReactorCoreAdviceUtils lists finishSpanIfPresent twice, taking (Context, Throwable) and
      // (Span, Throwable), and AdviceUtils lists a third overload taking (ServerWebExchange,
      // Throwable). The descriptors keep these overloads apart.
      instrumentationMuzzle =
          new ReferenceMatcher(
              helperClassNames(),
              new Reference[] {
                new Builder("java.lang.Throwable")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        76)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 54)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("java.util.function.BiFunction")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("datadog.slf4j.LoggerFactory")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 9),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              18)
                        },
                        new Flag[] {Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER},
                        "getLogger",
                        Type.getType("Ldatadog/slf4j/Logger;"),
                        Type.getType("Ljava/lang/Class;"))
                    .build(),
                new Builder("io.opentracing.Tracer$SpanBuilder")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 37)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 36)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 35)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              37)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "startActive",
                        Type.getType("Lio/opentracing/Scope;"),
                        Type.getType("Z"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              36),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              35)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "withTag",
                        Type.getType("Lio/opentracing/Tracer$SpanBuilder;"),
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Builder("io.opentracing.tag.Tags")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              34)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "COMPONENT",
                        Type.getType("Lio/opentracing/tag/StringTag;"))
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "ERROR",
                        Type.getType("Lio/opentracing/tag/BooleanTag;"))
                    .build(),
                new Builder("java.util.function.Function")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("org.springframework.web.server.ServerWebExchange")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 54)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              30),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              46),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              39)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getAttributes",
                        Type.getType("Ljava/util/Map;"))
                    .build(),
                new Builder("reactor.core.CoreSubscriber")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        70)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        76)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        92)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        64)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        65)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        82)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              76)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onError",
                        Type.getType("V"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              65)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "currentContext",
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              82)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onComplete",
                        Type.getType("V"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              70)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onNext",
                        Type.getType("V"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              92)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onSubscribe",
                        Type.getType("V"),
                        Type.getType("Lorg/reactivestreams/Subscription;"))
                    .build(),
                new Builder("datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 51)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              18)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "log",
                        Type.getType("Ldatadog/slf4j/Logger;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              75),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              81)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType("Lreactor/util/context/Context;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "setPublisherSpan",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Lio/opentracing/Span;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 51),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              45),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC,
                          Reference.Flag.PROTECTED_OR_HIGHER,
                          Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              30),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              25),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              51)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC,
                          Reference.Flag.PROTECTED_OR_HIGHER,
                          Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "finishSpanNextOrError",
                        Type.getType("Ljava/util/function/Function;"))
                    .build(),
                new Builder("io.opentracing.tag.BooleanTag")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "set",
                        Type.getType("V"),
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/lang/Boolean;"))
                    .build(),
                new Builder("java.util.Map")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              52),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              46)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "remove",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              30),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              39)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "put",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build(),
                new Builder("java.lang.Boolean")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "valueOf",
                        Type.getType("Ljava/lang/Boolean;"),
                        Type.getType("Z"))
                    .build(),
                new Builder("java.lang.String")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 19)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 36)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 35)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 35)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 32)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              19)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "indexOf",
                        Type.getType("I"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              36)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "substring",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("I"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              22)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "substring",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("I"),
                        Type.getType("I"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              35),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              31)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "isEmpty",
                        Type.getType("Z"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              36)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "replace",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/CharSequence;"),
                        Type.getType("Ljava/lang/CharSequence;"))
                    .build(),
                new Builder("datadog.trace.instrumentation.springwebflux.AdviceUtils")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 54)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              9)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "log",
                        Type.getType("Ldatadog/slf4j/Logger;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 54)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType("Lorg/springframework/web/server/ServerWebExchange;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "parseClassName",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/Class;"))
                    .build(),
                new Builder(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        70)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        87)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        76)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        92)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        64)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        65)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        82)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              70),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              76),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              92),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              64),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              82)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "subscriber",
                        Type.getType("Lreactor/core/CoreSubscriber;"))
                    .withField(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              87),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              75),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              65),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              81)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "context",
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              41)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"),
                        Type.getType("Lreactor/core/CoreSubscriber;"))
                    .build(),
                new Builder("datadog.slf4j.Logger")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("io.opentracing.Tracer")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 28)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 33)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 28)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "activeSpan",
                        Type.getType("Lio/opentracing/Span;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "buildSpan",
                        Type.getType("Lio/opentracing/Tracer$SpanBuilder;"),
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Builder("reactor.core.publisher.Operators")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              41)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "lift",
                        Type.getType("Ljava/util/function/Function;"),
                        Type.getType("Ljava/util/function/BiFunction;"))
                    .build(),
                new Builder("java.lang.CharSequence")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("java.lang.Package")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 33)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getName",
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Builder("reactor.util.context.Context")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        87)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 26)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        65)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              31),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              26)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "of",
                        Type.getType("Lreactor/util/context/Context;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              45)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getOrDefault",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build(),
                new Builder("io.opentracing.util.GlobalTracer")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 28)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 33)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 28),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              33)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "get",
                        Type.getType("Lio/opentracing/Tracer;"))
                    .build(),
                new Builder("reactor.core.publisher.Mono")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 26)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              26)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "subscriberContext",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              25)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "transform",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Ljava/util/function/Function;"))
                    .build(),
                new Builder("io.opentracing.tag.StringTag")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 35)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 34)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice",
                              35)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getKey",
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Builder(
                        "org.springframework.web.reactive.function.server.ServerRequest")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              52)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "attributes",
                        Type.getType("Ljava/util/Map;"))
                    .build(),
                new Builder("reactor.core.publisher.Flux")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              30)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "transform",
                        Type.getType("Lreactor/core/publisher/Flux;"),
                        Type.getType("Ljava/util/function/Function;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              31)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "subscriberContext",
                        Type.getType("Lreactor/core/publisher/Flux;"),
                        Type.getType("Lreactor/util/context/Context;"))
                    .build(),
                new Builder("datadog.trace.context.TraceScope")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 38)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 38)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "setAsyncPropagation",
                        Type.getType("V"),
                        Type.getType("Z"))
                    .build(),
                new Builder("org.reactivestreams.Subscription")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        92)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Builder("io.opentracing.Span")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 28)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 54)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              52)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "log",
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/util/Map;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              54)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finish",
                        Type.getType("V"))
                    .build(),
                new Builder("java.lang.Object")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        70)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 30)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 19)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 10)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 26)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 21)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        63)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getClass",
                        Type.getType("Ljava/lang/Class;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 21),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              63),
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 19),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 10)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"))
                    .build(),
                new Builder("java.lang.Class")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 33)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 32)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              34),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              33)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getPackage",
                        Type.getType("Ljava/lang/Package;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              36),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils",
                              32)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getName",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getSimpleName",
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Builder("java.lang.StringBuilder")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "append",
                        Type.getType("Ljava/lang/StringBuilder;"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "toString",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"))
                    .build(),
                new Builder("io.opentracing.Scope")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 57)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 37)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 52),
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 39)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "span",
                        Type.getType("Lio/opentracing/Span;"))
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.springwebflux.DispatcherHandlerAdvice", 57)
                        },
                        new Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "close",
                        Type.getType("V"))
                    .build(),
                new Builder("java.util.Collections")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Source[] {
                          new Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              52)
                        },
                        new Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "singletonMap",
                        Type.getType("Ljava/util/Map;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build()
              });
    }
    // Returns the cached matcher, which is never null here once construction has succeeded,
    // because the assignment above runs before this line whenever the field was null. Every caller
    // receives the same object, so callers must not modify the matcher if other callers depend on
    // it.
    return instrumentationMuzzle;
  }
}
