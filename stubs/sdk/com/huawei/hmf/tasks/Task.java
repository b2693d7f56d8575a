package com.huawei.hmf.tasks;

/** Stand-in (see com.huawei.hms.push.HmsMessaging): the finished outcome of a push call. */
public final class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    /**
     * Runs the listener at once, on the caller's thread, before returning. The library posts it to
     * the main thread.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
