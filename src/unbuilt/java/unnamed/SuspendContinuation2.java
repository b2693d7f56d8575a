/*
 * Continuation that stores its result and resumes SdkSession.runTask with itself.
 */
package unnamed;

public final class SuspendContinuation2 extends BaseContinuation {
    public Object result;
    public int label;
    public final SdkSession owner;

    public SuspendContinuation2(SdkSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object result) throws SuspendFailure {
        this.result = result;
        // Sets the sign bit of label and keeps its lower bits before runTask is entered again with
        // this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runTask(this);
    }
}
