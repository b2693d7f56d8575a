/*
 * Continuation frame for LocationPermissionRequester.requestPermissions. Its fields keep that
 * method's locals across suspension. On resumption it stores the result, sets label's sign bit and
 * re-enters requestPermissions with itself.
 */
package unnamed;

import expo.modules.location.records.PermissionRequestResponse;

public final class PermissionContinuation extends CoroutineFrame {
    public PermissionGateway L$0;
    public PermissionRequestResponse L$1;
    public int I$0;
    public Object result;
    public int label;
    public final LocationPermissionRequester owner;

    public PermissionContinuation(LocationPermissionRequester owner, CoroutineFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws PermissionRequestException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestPermissions(this);
    }
}
