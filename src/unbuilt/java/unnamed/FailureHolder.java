/*
 * Wraps a non-null Throwable as a failure result.
 */
package unnamed;

public final class FailureHolder {
    public final Throwable cause;

    static {
        // Builds one instance during class initialisation and keeps no reference to it.
        new FailureHolder(new FailureException("Failure occurred while trying to finish a future."));
    }

    public FailureHolder(Throwable cause) {
        boolean captureCauses = FutureBase.captureCauses;
        // A null cause throws NullPointerException here.
        cause.getClass();
        this.cause = cause;
    }
}
