/*
 * Checks how the two instrumentations are found and how their reference matchers judge class
 * loaders. ServiceLoader must find exactly the two, under their names. Each matcher is built once,
 * and it passes the test's class loader but reports missing Spring, Reactor and OpenTracing
 * classes for a loader that sees only the JDK. A hand-built ReferenceMatcher fixes which
 * mismatches are reported, their wording and their order.
 */
package datadog.trace.instrumentation.springwebflux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import datadog.trace.agent.tooling.Instrumenter;
import datadog.trace.agent.tooling.muzzle.Reference;
import datadog.trace.agent.tooling.muzzle.Reference.Flag;
import datadog.trace.agent.tooling.muzzle.ReferenceMatcher;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import net.bytebuddy.jar.asm.Type;
import org.junit.jupiter.api.Test;

/** The host finds both instrumentations, and their compatibility check. */
class MuzzleTest {
  private final DispatcherHandlerInstrumentation dispatcher =
      new DispatcherHandlerInstrumentation();
  private final RouterFunctionInstrumentation router = new RouterFunctionInstrumentation();

  @Test
  void hostFindsBothInstrumentationsUnderTheirNames() {
    final Map<Class<?>, Set<String>> found = new HashMap<>();
    for (final Instrumenter instrumenter : ServiceLoader.load(Instrumenter.class)) {
      // The cast assumes that every Instrumenter found extends Instrumenter.Default.
      found.put(instrumenter.getClass(), ((Instrumenter.Default) instrumenter).names());
    }
    // Map equality means no other Instrumenter may be on the test class path.
    assertEquals(
        Map.of(
            DispatcherHandlerInstrumentation.class, Set.of("spring-webflux"),
            RouterFunctionInstrumentation.class,
            Set.of("spring-webflux", "spring-webflux-functional")),
        found);
  }

  @Test
  void matcherIsBuiltOnceAndMatchesTheApplicationsClassLoader() {
    // Getting the same instance on each call shows the matcher is kept, not rebuilt.
    assertSame(dispatcher.getInstrumentationMuzzle(), dispatcher.getInstrumentationMuzzle());
    assertSame(router.getInstrumentationMuzzle(), router.getInstrumentationMuzzle());
    for (final ReferenceMatcher matcher :
        List.of(dispatcher.getInstrumentationMuzzle(), router.getInstrumentationMuzzle())) {
      assertEquals(List.of(), matcher.getMismatchedReferenceSources(getClass().getClassLoader()));
      assertTrue(matcher.matches(getClass().getClassLoader()));
    }
  }

  @Test
  void jdkOnlyClassLoaderMismatches() throws Exception {
    // No URLs and a null parent leave only the bootstrap loader, so JDK classes resolve and
    // nothing else does.
    try (URLClassLoader jdkOnly = new URLClassLoader(new URL[0], null)) {
      for (final ReferenceMatcher matcher :
          List.of(dispatcher.getInstrumentationMuzzle(), router.getInstrumentationMuzzle())) {
        final List<String> mismatches = matcher.getMismatchedReferenceSources(jdkOnly);
        for (final String missing :
            List.of(
                "org.springframework.web.server.ServerWebExchange",
                "reactor.core.publisher.Mono",
                "io.opentracing.Span")) {
          assertTrue(
              mismatches.stream().anyMatch(line -> line.endsWith("missing class " + missing)),
              () -> missing + " not in " + mismatches);
        }
        // java.lang classes resolve from the bootstrap loader, so none may be reported missing.
        assertFalse(mismatches.stream().anyMatch(line -> line.contains("java.lang.")));
        assertFalse(matcher.matches(jdkOnly));
      }
    }
  }

  /**
   * Fixtures: Sub gets inherited() only from Base and declares a static count, and Marker is an
   * interface.
   */
  static class Base {
    void inherited() {}
  }

  static class Sub extends Base {
    static int count;
  }

  interface Marker {}

  @Test
  void matcherRules() {
    final Reference.Source[] sources = {new Reference.Source("Caller", 7)};
    final String sub = Sub.class.getName();
    // helper.NeverLookedUp is named as a helper, so its reference is skipped even though no such
    // class exists.
    final ReferenceMatcher matcher =
        new ReferenceMatcher(
            new String[] {"helper.NeverLookedUp"},
            new Reference[] {
              new Reference.Builder(sub)
                  .withFlag(Flag.NON_INTERFACE)
                  .withMethod(sources, new Flag[] {Flag.NON_STATIC}, "inherited", Type.VOID_TYPE)
                  .withMethod(sources, new Flag[0], "absent", Type.VOID_TYPE)
                  .withField(sources, new Flag[0], "absent", Type.INT_TYPE)
                  .withField(sources, new Flag[] {Flag.NON_STATIC}, "count", Type.INT_TYPE)
                  .build(),
              new Reference.Builder(Marker.class.getName()).withFlag(Flag.NON_INTERFACE).build(),
              new Reference.Builder("helper.NeverLookedUp").withSource("Caller", 8).build()
            });

    // The expected order is per reference, fields before methods, then the next reference.
    // inherited() passes because it is found in Base, and the Marker line shows [] because that
    // reference has no source.
    assertEquals(
        List.of(
            "[Caller:7] missing field " + sub + "#absentI",
            "[Caller:7] field " + sub + "#countI is not NON_STATIC",
            "[Caller:7] missing method " + sub + "#absent()V",
            "[] class " + Marker.class.getName() + " is not NON_INTERFACE"),
        matcher.getMismatchedReferenceSources(getClass().getClassLoader()));
  }
}
