/*
 * Continuation frame for ReleaseUpdater.fetchReleaseInfo that keeps the resume value, a step label
 * and extra fields between suspensions.
 */
package unnamed;

import org.json.JSONException;

public final class JsonSuspendContinuation extends ContinuationFrame {
    public ReleaseConfig jsonConfig;
    public int label;
    public Object result;
    public final ReleaseUpdater owner;
    public int stateFlags;
    public ReleaseState jsonState;

    public JsonSuspendContinuation(ReleaseUpdater owner, ContinuationFrame completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchReleaseInfo with null as its first argument and this frame, after the
        // sign bit of label was set.
        return this.owner.fetchReleaseInfo(null, this);
    }
}
