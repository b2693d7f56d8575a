/*
 * Callback receiving a ResultData with its request id, which may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface ResultCallback {

    void onResult(ResultData resultData, int requestId) throws RemoteException;
}
