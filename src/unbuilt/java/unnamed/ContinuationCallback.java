/*
 * Resumes a stored continuation with a failure result on onFailure; clear nulls the handler and
 * continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ContinuationCallback extends CallbackBase {

    public Continuation continuation;

    public Function1 handler;

    @Override
    public final void clear() {
        this.handler = null;
        this.continuation = null;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Continuation currentContinuation = this.continuation;
        // With no continuation, as after clear, a failure does nothing.
        if (currentContinuation != null) {
            currentContinuation.resumeWith(ResultKt.failure(throwable));
        }
    }
}
