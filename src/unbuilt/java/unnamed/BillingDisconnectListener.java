/*
 * Reacts to the billing service dropping its connection by updating the module's connectionState
 * to false, with null as the first argument.
 */
package unnamed;

import dev.hyo.openiap.listener.OpenIapConnectionStateListener;

public final class BillingDisconnectListener implements OpenIapConnectionStateListener {
    public final IapConnectionModule store;

    public BillingDisconnectListener(IapConnectionModule store) {
        this.store = store;
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.store.connectionState.update(null, Boolean.FALSE);
    }
}
