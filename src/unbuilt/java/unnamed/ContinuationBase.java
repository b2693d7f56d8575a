/*
 * Resumption frame for SuspendingTask. On resume it stores the result, flags the label and
 * re-enters the owner's run with itself, and it always reports COROUTINE_SUSPENDED to its own
 * caller.
 */
package unnamed;

public final class ContinuationBase extends ContinuationBase2 {
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public ContinuationBase(SuspendingTask owner, ContinuationBase2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        this.owner.run(null, null, this);
        return pa2.COROUTINE_SUSPENDED;
    }
}
