/*
 * Continuation frame for LocalizationModule.suspendingCall that keeps the resume value and a step
 * label between suspensions.
 */
package unnamed;

public final class InvokeSuspendContinuation extends ContinuationFrame {
    public int label;
    public Object result;
    public final LocalizationModule owner;

    public InvokeSuspendContinuation(LocalizationModule owner, ContinuationFrame completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws ModuleOperationException, ModuleStateException {
        this.result = result;
        // Sets the sign bit and keeps the lower bits of label before re-entering suspendingCall
        // with this same frame.
        this.label |= Integer.MIN_VALUE;
        return LocalizationModule.suspendingCall(this.owner, this);
    }
}
