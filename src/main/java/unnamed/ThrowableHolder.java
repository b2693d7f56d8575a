/*
 * Immutable wrapper that carries one Throwable in a public field.
 */
package unnamed;

public final class ThrowableHolder {
    public final Throwable cause;

    public ThrowableHolder(Throwable throwable) {
        this.cause = throwable;
    }
}
