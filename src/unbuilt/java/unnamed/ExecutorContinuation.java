/*
 * Resumable state for SuspendHelper.execute: invokeSuspend stores the resumed result, sets the top
 * bit of label, and calls execute again with two nulls and this object.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ExecutorContinuation extends s72 {

    public boolean running;

    public ExecutorService executor;

    public Session session;

    public Object result;

    public int label;

    public ExecutorContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) throws SessionException, ExecutionFailedException, InterruptedStateException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendHelper.execute(null, null, this);
    }
}
