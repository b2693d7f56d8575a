/*
 * Builds the explicit sign-in intent for this app and performs sign-out bookkeeping. signOut first
 * calls c0 on okd.b0(context), then checks the SignInListener set. When the set is empty and an
 * ApiManager instance exists, the manager's request count is incremented and message 10 is posted
 * ahead of queued messages. A registered listener instead ends in Logs.failUnsupported.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.Iterator;
import java.util.Set;

public abstract class GoogleSignInUtils {
    public static final Logger3 LOG = new Logger3("GoogleSignInCommon", new String[0]);

    public static Intent getSignInIntent2(Context context, GoogleSignInOptions googleSignInOptions) {
        LOG.log("getSignInIntent()", new Object[0]);
        // The configuration carries this app's package name; it is nested in a Bundle under
        // "config", and the Bundle goes into the intent under the same key.
        SignInConfiguration signInConfiguration = new SignInConfiguration(context.getPackageName(), googleSignInOptions);
        Intent intentAction = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intentAction.setPackage(context.getPackageName());
        intentAction.setClass(context, SignInHubActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", signInConfiguration);
        intentAction.putExtra("config", bundle);
        return intentAction;
    }

    public static void signOut(Context context) {
        okd.b0(context).c0();
        Set set = SignInListener.listeners;
        // only takes the set's monitor; iteration happens outside it
        synchronized (set) {
        }
        Iterator it = set.iterator();
        if (!it.hasNext()) {
            // The manager singleton is read and used while holding ApiManager.lock; with no
            // instance, nothing more happens.
            synchronized (ApiManager.lock) {
                ApiManager manager = ApiManager.instance;
                if (manager != null) {
                    manager.requestCount.incrementAndGet();
                    Handler handler = manager.handler;
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(10));
                }
            }
            return;
        }
        ((SignInListener) it.next()).getClass();
        Logs.failUnsupported();
    }
}
