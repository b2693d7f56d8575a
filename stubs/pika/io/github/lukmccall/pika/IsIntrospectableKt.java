package io.github.lukmccall.pika;

/**
 * Stand-in for the pika Kotlin compiler plugin, which no registry here serves. Expo's module core
 * calls isIntrospectable&lt;T&gt;() from pika-api (served), whose body only throws, because the
 * plugin replaces every such call at compile time with the answer for T: whether the compiler
 * generated introspection data for it. Without the plugin no type has such data, so the answer is
 * always false and the core takes its reflective path. This class comes before pika-api's own
 * facade on the class path.
 */
public final class IsIntrospectableKt {
    private IsIntrospectableKt() {
    }

    public static <T> boolean isIntrospectable() {
        return false;
    }
}
