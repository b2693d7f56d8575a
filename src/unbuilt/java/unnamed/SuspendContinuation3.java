package unnamed;

/**
 * Resumption frame for SuspendTaskRunner.runSuspending. It stores the resumed value, sets label's
 * sign bit, then re-enters runSuspending with a null first argument and itself.
 */
public final class SuspendContinuation3 extends CoroutineFrame {
    public Object result;
    public int label;
    public final SuspendTaskRunner owner;

    public SuspendContinuation3(SuspendTaskRunner owner, CoroutineFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSuspending(null, this);
    }
}
