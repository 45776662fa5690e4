// Stand-in for the host agent's muzzle ReferenceMatcher: the host is not to be had here.
package datadog.trace.agent.tooling.muzzle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bytebuddy.description.ByteCodeElement;
import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.ClassFileLocator;
import net.bytebuddy.pool.TypePool;

/**
 * Checks that every referenced class, field and method exists in a class loader with the listed
 * flags. Helper classes are skipped: the host injects them. Class files are read with a TypePool,
 * so no class is loaded by the check.
 */
public final class ReferenceMatcher {
  private final Set<String> helperClassNames;
  private final Reference[] references;

  public ReferenceMatcher(final String[] helperClassNames, final Reference[] references) {
    this.helperClassNames = new HashSet<>(Arrays.asList(helperClassNames));
    this.references = references;
  }

  /** True when no reference mismatches in the loader. */
  public boolean matches(final ClassLoader loader) {
    return getMismatchedReferenceSources(loader).isEmpty();
  }

  /** One line for each mismatch in the loader: the sources that use it, and what is wrong. */
  public List<String> getMismatchedReferenceSources(final ClassLoader loader) {
    final TypePool pool = TypePool.Default.of(ClassFileLocator.ForClassLoader.of(loader));
    final List<String> mismatches = new ArrayList<>();
    for (final Reference reference : references) {
      final String className = reference.getClassName();
      if (helperClassNames.contains(className)) {
        continue;
      }
      final TypePool.Resolution resolution = pool.describe(className);
      if (!resolution.isResolved()) {
        mismatches.add(reference.getSources() + " missing class " + className);
        continue;
      }
      final TypeDescription type = resolution.resolve();
      for (final Reference.Flag flag : reference.getFlags()) {
        if (!flag.matches(type.getModifiers())) {
          mismatches.add(reference.getSources() + " class " + className + " is not " + flag);
        }
      }
      checkMembers(type, reference.getFields(), true, mismatches);
      checkMembers(type, reference.getMethods(), false, mismatches);
    }
    return mismatches;
  }

  private static void checkMembers(
      final TypeDescription type,
      final List<Reference.Member> members,
      final boolean fields,
      final List<String> mismatches) {
    for (final Reference.Member member : members) {
      final String name =
          (fields ? "field " : "method ")
              + type.getName()
              + "#"
              + member.getName()
              + member.getDescriptor();
      final Integer modifiers = findModifiers(type, member, fields);
      if (modifiers == null) {
        mismatches.add(member.getSources() + " missing " + name);
        continue;
      }
      for (final Reference.Flag flag : member.getFlags()) {
        if (!flag.matches(modifiers)) {
          mismatches.add(member.getSources() + " " + name + " is not " + flag);
        }
      }
    }
  }

  /**
   * The modifiers of the member on the type or on the first super type that declares it, or null
   * when none does. A super type that cannot be resolved is passed over.
   */
  private static Integer findModifiers(
      final TypeDefinition type, final Reference.Member member, final boolean fields) {
    final TypeDescription erasure = type.asErasure();
    final List<? extends ByteCodeElement> declared =
        fields ? erasure.getDeclaredFields() : erasure.getDeclaredMethods();
    for (final ByteCodeElement element : declared) {
      if (element.getInternalName().equals(member.getName())
          && element.getDescriptor().equals(member.getDescriptor())) {
        return element.getModifiers();
      }
    }
    final List<TypeDefinition> superTypes = new ArrayList<>(erasure.getInterfaces());
    if (erasure.getSuperClass() != null) {
      superTypes.add(0, erasure.getSuperClass());
    }
    for (final TypeDefinition superType : superTypes) {
      try {
        final Integer modifiers = findModifiers(superType, member, fields);
        if (modifiers != null) {
          return modifiers;
        }
      } catch (final IllegalStateException unresolved) {
        // The super type's class file is not in the loader: it cannot declare the member.
      }
    }
    return null;
  }
}
