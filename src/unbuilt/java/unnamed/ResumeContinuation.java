/*
 * A continuation that, when resumed, stores the result, flags label and re-enters
 * SuspendCalls.awaitResult with itself.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation
{
    public Object result;
    public int label;
    
    public ResumeContinuation(final Continuation2 continuation2) {
        super(continuation2);
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The flag sits in the sign bit, so label 1 becomes 0x80000001 and its low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return SuspendCalls.awaitResult(null, null, this);
    }
}
