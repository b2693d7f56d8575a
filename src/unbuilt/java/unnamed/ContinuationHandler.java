/*
 * Resumable state for owner.handle: invokeSuspend stores the resumed result, sets the top bit of
 * label and calls handle again with this object.
 */
package unnamed;

public final class ContinuationHandler extends s72 {

    public State state;

    public Object result;

    public int label;

    public final ContinuationOwner owner;

    public ContinuationHandler(ContinuationOwner continuationOwner, s72 completion) {
        super(completion);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
