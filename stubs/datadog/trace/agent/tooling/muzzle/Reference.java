// Stand-in for the host agent's muzzle Reference: the host is not to be had here.
package datadog.trace.agent.tooling.muzzle;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.bytebuddy.jar.asm.Type;

/**
 * One class that instrumentation code uses, with the flags it must have and the fields and
 * methods used on it, each with the places (sources) that use it.
 */
public final class Reference {
  private final String className;
  private final List<Source> sources;
  private final Set<Flag> flags;
  private final List<Member> fields;
  private final List<Member> methods;

  private Reference(final Builder builder) {
    this.className = builder.className;
    this.sources = builder.sources;
    this.flags = builder.flags;
    this.fields = builder.fields;
    this.methods = builder.methods;
  }

  public String getClassName() {
    return className;
  }

  public List<Source> getSources() {
    return sources;
  }

  public Set<Flag> getFlags() {
    return flags;
  }

  public List<Member> getFields() {
    return fields;
  }

  public List<Member> getMethods() {
    return methods;
  }

  /** A class and line that makes a reference. */
  public static final class Source {
    private final String name;
    private final int line;

    public Source(final String name, final int line) {
      this.name = name;
      this.line = line;
    }

    @Override
    public String toString() {
      return name + ":" + line;
    }
  }

  /** A condition on the access modifiers of a class, field or method. */
  public enum Flag {
    PUBLIC,
    PROTECTED_OR_HIGHER,
    PACKAGE_OR_HIGHER,
    PRIVATE_OR_HIGHER,
    STATIC,
    NON_STATIC,
    INTERFACE,
    NON_INTERFACE;

    /** Whether a class, field or method with these modifiers meets the condition. */
    public boolean matches(final int modifiers) {
      switch (this) {
        case PUBLIC:
          return Modifier.isPublic(modifiers);
        case PROTECTED_OR_HIGHER:
          return Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers);
        case PACKAGE_OR_HIGHER:
          return !Modifier.isPrivate(modifiers);
        case STATIC:
          return Modifier.isStatic(modifiers);
        case NON_STATIC:
          return !Modifier.isStatic(modifiers);
        case INTERFACE:
          return Modifier.isInterface(modifiers);
        case NON_INTERFACE:
          return !Modifier.isInterface(modifiers);
        default: // PRIVATE_OR_HIGHER: any access
          return true;
      }
    }
  }

  /** A field or method used on the referenced class, by name and descriptor. */
  public static final class Member {
    private final List<Source> sources;
    private final Set<Flag> flags;
    private final String name;
    private final String descriptor;

    Member(final Source[] sources, final Flag[] flags, final String name, final String descriptor) {
      this.sources = Arrays.asList(sources);
      this.flags = EnumSet.noneOf(Flag.class);
      this.flags.addAll(Arrays.asList(flags));
      this.name = name;
      this.descriptor = descriptor;
    }

    public List<Source> getSources() {
      return sources;
    }

    public Set<Flag> getFlags() {
      return flags;
    }

    public String getName() {
      return name;
    }

    public String getDescriptor() {
      return descriptor;
    }
  }

  /** Collects the sources, flags, fields and methods of one reference. */
  public static final class Builder {
    private final String className;
    private final List<Source> sources = new ArrayList<>();
    private final Set<Flag> flags = EnumSet.noneOf(Flag.class);
    private final List<Member> fields = new ArrayList<>();
    private final List<Member> methods = new ArrayList<>();

    public Builder(final String className) {
      this.className = className;
    }

    public Builder withSource(final String sourceName, final int line) {
      sources.add(new Source(sourceName, line));
      return this;
    }

    public Builder withFlag(final Flag flag) {
      flags.add(flag);
      return this;
    }

    public Builder withField(
        final Source[] sources, final Flag[] fieldFlags, final String name, final Type fieldType) {
      fields.add(new Member(sources, fieldFlags, name, fieldType.getDescriptor()));
      return this;
    }

    public Builder withMethod(
        final Source[] sources,
        final Flag[] methodFlags,
        final String name,
        final Type returnType,
        final Type... parameterTypes) {
      methods.add(
          new Member(
              sources, methodFlags, name, Type.getMethodDescriptor(returnType, parameterTypes)));
      return this;
    }

    public Reference build() {
      return new Reference(this);
    }
  }
}
