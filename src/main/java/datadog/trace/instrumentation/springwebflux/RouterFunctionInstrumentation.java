/*
 * Selects concrete Spring WebFlux router-function classes and attaches RouterFunctionAdvice to
 * their single-argument public route method. The type matcher decides which loaded classes
 * qualify, and the transformer map decides which methods in those classes get the advice. Before
 * any of this applies, the parent class can ask getInstrumentationMuzzle for a ReferenceMatcher.
 * That matcher lists every class, field and method that the advice and its helper classes name,
 * with the access and kind each must have. The reference list is built once, on the first call,
 * and is then shared by every later call on the same instance.
 */
package datadog.trace.instrumentation.springwebflux;

import static datadog.trace.agent.tooling.ByteBuddyElementMatchers.safeHasSuperType;
import static java.util.Collections.singletonMap;
import static net.bytebuddy.matcher.ElementMatchers.isAbstract;
import static net.bytebuddy.matcher.ElementMatchers.isMethod;
import static net.bytebuddy.matcher.ElementMatchers.isPublic;
import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.not;
import static net.bytebuddy.matcher.ElementMatchers.takesArgument;
import static net.bytebuddy.matcher.ElementMatchers.takesArguments;

import datadog.trace.agent.tooling.muzzle.Reference;
import datadog.trace.agent.tooling.muzzle.ReferenceMatcher;

import java.util.Map;

import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.jar.asm.Type;
import net.bytebuddy.matcher.ElementMatcher;

/**
 * Supplies three pieces to AbstractWebfluxInstrumentation: which types to match, which methods to
 * advise and which references the advice needs. The class is final, so these choices cannot be
 * overridden by a subclass. The only per-instance state is the cached ReferenceMatcher, and it is
 * reached only through the synchronized getter. Changes to the advice or helper classes that add
 * or remove uses of outside classes need matching changes in the reference list, or the list no
 * longer describes what the advice touches.
 */
public final class RouterFunctionInstrumentation extends AbstractWebfluxInstrumentation {
  /**
   * Holds the ReferenceMatcher once it has been built. It stays null until the first
   * getInstrumentationMuzzle call finishes. Each write and read happens inside that synchronized
   * method, so every caller sees either null or a fully built matcher. Once set it is never reset,
   * so one instance keeps one matcher for its lifetime.
   */
  private volatile ReferenceMatcher instrumentationMuzzle = null;

  /**
   * Takes no arguments. Every instance is configured the same way, and nothing is built here: the
   * reference list waits until getInstrumentationMuzzle is first called.
   */
  public RouterFunctionInstrumentation() {
    // Passes this fixed name string to the AbstractWebfluxInstrumentation constructor. Every
    // instance of this class therefore carries the same name, and the name is set before any
    // matcher method can run.
    super("spring-webflux-functional");
  }

  /**
   * Returns a fresh matcher on each call. The matcher only describes the test and holds no state,
   * so building it again each time changes nothing.
   */
  @Override
  public ElementMatcher<TypeDescription> typeMatcher() {
    // Requires two things of a class. It must not be abstract, and its supertype chain, checked
    // through safeHasSuperType, must include RouterFunctions$DefaultRouterFunction, compared by
    // its fully qualified name. Because the name is compared as a string, this class never loads
    // the Spring class itself. For example, an abstract subclass of DefaultRouterFunction is
    // skipped. A concrete class that extends that abstract subclass is matched, because the
    // supertype check looks through the chain rather than only at the direct parent. If Spring
    // renames or moves the nested class, no type matches and no advice is applied.
    return not(isAbstract())
        .and(
            safeHasSuperType(
                named(
                    "org.springframework.web.reactive.function.server.RouterFunctions$DefaultRouterFunction")));
  }

  /**
   * Returns a map from a method matcher to the fully qualified name of the advice class to apply.
   * Here the map is an immutable singletonMap, so it holds exactly one entry and the map itself
   * cannot be changed by callers. The advice class name is built from the PACKAGE constant
   * inherited from the parent class plus the simple class name.
   */
  @Override
  public Map<? extends ElementMatcher<? super MethodDescription>, String> transformers() {
    // The method matcher combines five conditions, and all must hold. It must be a method rather
    // than a constructor, it must be public, and its name must be route. Its first parameter's
    // type must be named ServerRequest, and it must have exactly one parameter. The last two
    // conditions together mean the only accepted signature is route(ServerRequest). For example, a
    // public route(ServerRequest, Object) fails takesArguments(1), even though its first parameter
    // matches. A public route(Object) has one parameter but fails the ServerRequest name check on
    // that parameter. The advice class is given by name, so it is not loaded while the map is
    // built.
    return singletonMap(
        isMethod()
            .and(isPublic())
            .and(named("route"))
            .and(takesArgument(0, named("org.springframework.web.reactive.function.server.ServerRequest")))
            .and(takesArguments(1)),
        PACKAGE + ".RouterFunctionAdvice");
  }

  // Classes, fields and methods the advice and helpers rely on; built lazily once.
  @Override
  protected synchronized ReferenceMatcher getInstrumentationMuzzle() {
    // The first call finds the field null and builds the matcher, and every later call skips
    // straight to the return. Because the whole method is synchronized, two threads making the
    // first call at once cannot both build it: the second waits for the lock and then sees the
    // assigned value. If building throws, the assignment never happens and the field stays null,
    // so the next call tries again from scratch.
    if (null == instrumentationMuzzle) {
      instrumentationMuzzle =
          new ReferenceMatcher(
              helperClassNames(),
              new Reference[] {
                new Reference.Builder("java.lang.Throwable")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 11)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        76)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 24)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("java.util.function.BiFunction")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("datadog.slf4j.LoggerFactory")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 9),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              18),
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getLogger",
                        Type.getType("Ldatadog/slf4j/Logger;"),
                        Type.getType("Ljava/lang/Class;"))
                    .build(),
                new Reference.Builder("java.util.function.Function")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("io.opentracing.tag.Tags")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Reference.Flag[] {Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER},
                        "ERROR",
                        Type.getType("Lio/opentracing/tag/BooleanTag;"))
                    .build(),
                new Reference.Builder("org.springframework.web.server.ServerWebExchange")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getAttributes",
                        Type.getType("Ljava/util/Map;"))
                    .build(),
                new Reference.Builder(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 30)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 14)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 13)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 28)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 44)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 11)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 21)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 37)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 56)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 22)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              14),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              56)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "SPACES_REGEX",
                        Type.getType("Ljava/util/regex/Pattern;"))
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              13),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              56)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "SPECIAL_CHARACTERS_REGEX",
                        Type.getType("Ljava/util/regex/Pattern;"))
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              44),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              21)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "routerFunction",
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/RouterFunction;"))
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              30),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              22),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              34)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "serverRequest",
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/ServerRequest;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              37)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "parseResourceName",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              28)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "parsePredicateString",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice",
                              22)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"),
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/RouterFunction;"),
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/ServerRequest;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              11)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "accept",
                        Type.getType("V"),
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/HandlerFunction;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .build(),
                new Reference.Builder("reactor.core.CoreSubscriber")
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
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              76)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onError",
                        Type.getType("V"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              65)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "currentContext",
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              82)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onComplete",
                        Type.getType("V"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              70)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onNext",
                        Type.getType("V"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              92)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "onSubscribe",
                        Type.getType("V"),
                        Type.getType("Lorg/reactivestreams/Subscription;"))
                    .build(),
                new Reference.Builder("java.util.regex.Matcher")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 58)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 57)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              58),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              57)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "replaceAll",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Reference.Builder(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        75)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        81)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              18)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "log",
                        Type.getType("Ldatadog/slf4j/Logger;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              75),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              81)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType("Lreactor/util/context/Context;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 51),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              45),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC,
                          Reference.Flag.PROTECTED_OR_HIGHER,
                          Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              30),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              25)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "finishSpanNextOrError",
                        Type.getType("Ljava/util/function/Function;"))
                    .build(),
                new Reference.Builder("io.opentracing.tag.BooleanTag")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "set",
                        Type.getType("V"),
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/lang/Boolean;"))
                    .build(),
                new Reference.Builder("java.util.Map")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 30)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 35)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 52),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "remove",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              30),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              35)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "get",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build(),
                new Reference.Builder("java.util.function.BiConsumer")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 22)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("java.lang.Boolean")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              51)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "valueOf",
                        Type.getType("Ljava/lang/Boolean;"),
                        Type.getType("Z"))
                    .build(),
                new Reference.Builder("datadog.trace.instrumentation.springwebflux.AdviceUtils")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 24)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withFlag(Reference.Flag.PRIVATE_OR_HIGHER)
                    .withFlag(Reference.Flag.PACKAGE_OR_HIGHER)
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "log",
                        Type.getType("Ldatadog/slf4j/Logger;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice",
                              24)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finishSpanIfPresent",
                        Type.getType("V"),
                        Type.getType(
                            "Lorg/springframework/web/reactive/function/server/ServerRequest;"),
                        Type.getType("Ljava/lang/Throwable;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "parseClassName",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/Class;"))
                    .build(),
                new Reference.Builder("java.lang.String")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 14)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 13)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 47)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 19)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 44)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 51)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 32)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 58)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 35)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 57)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 28)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 59)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 37)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 32)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 19)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "indexOf",
                        Type.getType("I"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              51)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "replaceFirst",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "substring",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("I"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "substring",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("I"),
                        Type.getType("I"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 35),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 31)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "isEmpty",
                        Type.getType("Z"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              47)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "startsWith",
                        Type.getType("Z"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              59)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "trim",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "replace",
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/CharSequence;"),
                        Type.getType("Ljava/lang/CharSequence;"))
                    .build(),
                new Reference.Builder(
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
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              70),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              76),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              92),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              64),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              82)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "subscriber",
                        Type.getType("Lreactor/core/CoreSubscriber;"))
                    .withField(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              87),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              75),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              65),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              81)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PRIVATE_OR_HIGHER
                        },
                        "context",
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              41)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"),
                        Type.getType("Lreactor/core/CoreSubscriber;"))
                    .build(),
                new Reference.Builder("datadog.slf4j.Logger")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("java.lang.CharSequence")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 57)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("reactor.core.publisher.Operators")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 41)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              41)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "lift",
                        Type.getType("Ljava/util/function/Function;"),
                        Type.getType("Ljava/util/function/BiFunction;"))
                    .build(),
                new Reference.Builder("java.lang.Package")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 33)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getName",
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Reference.Builder("reactor.util.context.Context")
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
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              31),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              26)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "of",
                        Type.getType("Lreactor/util/context/Context;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              45)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getOrDefault",
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build(),
                new Reference.Builder("reactor.core.publisher.Mono")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 26)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 25)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 22)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice",
                              22)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "doOnSuccessOrError",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Ljava/util/function/BiConsumer;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              26)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "subscriberContext",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Lreactor/util/context/Context;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              25)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "transform",
                        Type.getType("Lreactor/core/publisher/Mono;"),
                        Type.getType("Ljava/util/function/Function;"))
                    .build(),
                new Reference.Builder(
                        "org.springframework.web.reactive.function.server.ServerRequest")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 30)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 24)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 34)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 22)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 35)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              30),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 52),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              35)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "attributes",
                        Type.getType("Ljava/util/Map;"))
                    .build(),
                new Reference.Builder("reactor.core.publisher.Flux")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 30)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              30)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "transform",
                        Type.getType("Lreactor/core/publisher/Flux;"),
                        Type.getType("Ljava/util/function/Function;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              31)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "subscriberContext",
                        Type.getType("Lreactor/core/publisher/Flux;"),
                        Type.getType("Lreactor/util/context/Context;"))
                    .build(),
                new Reference.Builder(
                        "org.springframework.web.reactive.function.server.RouterFunction")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 44)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 21)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 22)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("org.reactivestreams.Subscription")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        92)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("io.opentracing.Span")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 32)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 51)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 37)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 54)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 51)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 45)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              32),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              37)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "setTag",
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/lang/String;"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              52)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "log",
                        Type.getType("Lio/opentracing/Span;"),
                        Type.getType("Ljava/util/Map;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              54)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "finish",
                        Type.getType("V"))
                    .build(),
                new Reference.Builder("java.lang.Object")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        70)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice", 13)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 44)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 45)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 52)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 46)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 19)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 10)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 20)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 30)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 31)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 26)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                        63)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 35)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getClass",
                        Type.getType("Ljava/lang/Class;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              44)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "toString",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouterFunctionAdvice",
                              13),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils$TracingSubscriber",
                              63),
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              19),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 10),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              20)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"))
                    .build(),
                new Reference.Builder(
                        "org.springframework.web.reactive.function.server.HandlerFunction")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 11)
                    .withFlag(Reference.Flag.PUBLIC)
                    .build(),
                new Reference.Builder("java.lang.Class")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 9)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 34)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 36)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 17)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 33)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 32)
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 18)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 34),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 33)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getPackage",
                        Type.getType("Ljava/lang/Package;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 36),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 32)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getName",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 30)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "getSimpleName",
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Reference.Builder("java.lang.StringBuilder")
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 22)
                    .withSource("datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "append",
                        Type.getType("Ljava/lang/StringBuilder;"),
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "toString",
                        Type.getType("Ljava/lang/String;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 22),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.AdviceUtils", 24)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "<init>",
                        Type.getType("V"))
                    .build(),
                new Reference.Builder("java.util.regex.Pattern")
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 14)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 13)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 57)
                    .withSource(
                        "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError", 56)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              57)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.NON_STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "matcher",
                        Type.getType("Ljava/util/regex/Matcher;"),
                        Type.getType("Ljava/lang/CharSequence;"))
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              14),
                          new Reference.Source(
                              "datadog.trace.instrumentation.springwebflux.RouteOnSuccessOrError",
                              13)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "compile",
                        Type.getType("Ljava/util/regex/Pattern;"),
                        Type.getType("Ljava/lang/String;"))
                    .build(),
                new Reference.Builder("java.util.Collections")
                    .withSource(
                        "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils", 52)
                    .withFlag(Reference.Flag.PUBLIC)
                    .withFlag(Reference.Flag.NON_INTERFACE)
                    .withMethod(
                        new Reference.Source[] {
                          new Reference.Source(
                              "datadog.trace.instrumentation.reactor.core.ReactorCoreAdviceUtils",
                              52)
                        },
                        new Reference.Flag[] {
                          Reference.Flag.STATIC, Reference.Flag.PROTECTED_OR_HIGHER
                        },
                        "singletonMap",
                        Type.getType("Ljava/util/Map;"),
                        Type.getType("Ljava/lang/Object;"),
                        Type.getType("Ljava/lang/Object;"))
                    .build()
              });
    }
    // Returns the cached instance, so all callers share one ReferenceMatcher and no second one is
    // ever built. The first call returns the object it has just assigned. If construction threw,
    // the exception leaves the method before this line is reached, and nothing is returned or
    // stored.
    return instrumentationMuzzle;
  }
}
