// Stand-in for the host agent's ByteBuddyElementMatchers: the host is not to be had here.
package datadog.trace.agent.tooling;

import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.matcher.ElementMatcher;

/** Type matchers that do not fail when a class file of a super type is missing. */
public final class ByteBuddyElementMatchers {
  private ByteBuddyElementMatchers() {}

  /**
   * Matches a type when the type itself, one of its superclasses or one of its interfaces matches.
   * A super type that cannot be resolved counts as no match.
   */
  public static ElementMatcher.Junction<TypeDescription> safeHasSuperType(
      final ElementMatcher<? super TypeDescription> matcher) {
    return new ElementMatcher.Junction.AbstractBase<TypeDescription>() {
      @Override
      public boolean matches(final TypeDescription target) {
        return hasSuperType(target, matcher);
      }
    };
  }

  private static boolean hasSuperType(
      final TypeDefinition type, final ElementMatcher<? super TypeDescription> matcher) {
    // Nothing is logged here when a super type cannot be resolved; the host agent's matcher logs
    // that at debug level.
    try {
      final TypeDescription erasure = type.asErasure();
      if (matcher.matches(erasure)) {
        return true;
      }
      final TypeDefinition superClass = erasure.getSuperClass();
      if (superClass != null && hasSuperType(superClass, matcher)) {
        return true;
      }
      for (final TypeDefinition anInterface : erasure.getInterfaces()) {
        if (hasSuperType(anInterface, matcher)) {
          return true;
        }
      }
    } catch (final IllegalStateException unresolved) {
      // The class file of this super type is missing: it does not match.
    }
    return false;
  }
}
