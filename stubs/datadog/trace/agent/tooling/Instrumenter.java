// Stand-in for the host agent's Instrumenter: the host is not to be had here.
package datadog.trace.agent.tooling;

import datadog.trace.agent.tooling.muzzle.ReferenceMatcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

/** An instrumentation that the host finds with ServiceLoader and adds to its agent builder. */
public interface Instrumenter {

  /** Adds this instrumentation's transformations to the builder and returns the result. */
  AgentBuilder instrument(AgentBuilder agentBuilder);

  /**
   * Applies advice to the methods of the matched types, in class loaders where every reference of
   * the instrumentation is found.
   */
  abstract class Default implements Instrumenter {
    private final Set<String> instrumentationNames = new LinkedHashSet<>();

    public Default(final String instrumentationName, final String... additionalNames) {
      instrumentationNames.add(instrumentationName);
      instrumentationNames.addAll(Arrays.asList(additionalNames));
    }

    /** The names that this instrumentation goes by. */
    public Set<String> names() {
      return Collections.unmodifiableSet(instrumentationNames);
    }

    public abstract ElementMatcher<TypeDescription> typeMatcher();

    public abstract Map<? extends ElementMatcher<? super MethodDescription>, String> transformers();

    protected abstract ReferenceMatcher getInstrumentationMuzzle();

    /** Classes that the host injects beside the advice; the reference check skips them. */
    public String[] helperClassNames() {
      return new String[0];
    }

    @Override
    public AgentBuilder instrument(final AgentBuilder agentBuilder) {
      AgentBuilder.Transformer.ForAdvice advice =
          new AgentBuilder.Transformer.ForAdvice().include(getClass().getClassLoader());
      for (final Map.Entry<? extends ElementMatcher<? super MethodDescription>, String> entry :
          transformers().entrySet()) {
        advice = advice.advice(entry.getKey(), entry.getValue());
      }
      final ElementMatcher<TypeDescription> typeMatcher = typeMatcher();
      return agentBuilder
          .type(
              (type, classLoader, module, classBeingRedefined, protectionDomain) ->
                  typeMatcher.matches(type) && muzzleMatches(classLoader))
          .transform(advice);
    }

    private boolean muzzleMatches(final ClassLoader classLoader) {
      final List<String> mismatches =
          getInstrumentationMuzzle().getMismatchedReferenceSources(classLoader);
      for (final String mismatch : mismatches) {
        // Mismatches are printed to System.err here; the host agent logs them at debug level.
        System.err.println(
            instrumentationNames + " not applied in " + classLoader + ": " + mismatch);
      }
      return mismatches.isEmpty();
    }
  }
}
