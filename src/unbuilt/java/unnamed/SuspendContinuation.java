/*
 * Keeps the resumed value in result, sets the top bit of label, then re-enters MigrationUtils.run
 * with two nulls and itself.
 */
package unnamed;

/*
 * Continuation for the suspending MigrationUtils.run call.
 */
public final class SuspendContinuation extends ContinuationBase {

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object v) {
        this.result = v;
        label |= 0x80000000;
        return MigrationUtils.run(null, null, this);
    }

    public SuspendContinuation(ParentContinuation continuation) {
        super(continuation);
    }
}
