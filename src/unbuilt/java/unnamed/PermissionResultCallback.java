/*
 * A Callback that holds one permission request's code, permission names and grant results, and
 * forwards them to the host module's current listener when invoked, clearing that listener when it
 * returns true.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

public final class PermissionResultCallback implements Callback {
    public final PermissionsModule host;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultCallback(final PermissionsModule host, final int requestCode, final String[] permissions, final int[] grantResults) {
        this.host = host;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public final void invoke(final Object[] array) {
        final PermissionsModule host = this.host;
        final PermissionListener listener = host.listener;
        // The listener is dropped once it reports that it handled the result.
        if (listener != null && listener.onRequestPermissionsResult(this.requestCode, this.permissions, this.grantResults)) {
            host.listener = null;
        }
    }
}
