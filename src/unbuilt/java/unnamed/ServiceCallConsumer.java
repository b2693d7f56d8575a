package unnamed;

import android.os.RemoteException;

/*
 * Releases the remote stub of the given service; remote failures are ignored.
 */
public final class ServiceCallConsumer implements ResultConsumer {

    public ServiceCallConsumer() {
        super();
    }

    @Override
    public final void apply(final Object callConfig) {
        final TransportService transportService = (TransportService) callConfig;
        // A RemoteException from release is swallowed, so consuming a service never throws one. A
        // failed cast still throws.
        try {
            ((RemoteStub) transportService.remoteStub).release();
        } catch (final RemoteException remoteException) {
        }
    }
}
