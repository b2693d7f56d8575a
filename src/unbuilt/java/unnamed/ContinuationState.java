/*
 * Resumption frame for SuspendingSource.collect. Resuming stores the result, sets the label's sign
 * bit and calls collect again with this frame, returning whatever collect returns. The remaining
 * fields are extra slots that this class never reads or writes.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase2 {
    public Object first;
    public DatabasePathHolder flow;
    public ValueCollector collector;
    public Object result;
    public final SuspendingSource owner;
    public Object second;
    public Object third;
    public int label;

    public ContinuationState(SuspendingSource owner, ContinuationBase2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
