/*
 * An observer that completes a sign-in activity. On a result it marks itself completed, takes the
 * holder's activity as a SignInHubActivity, passes that activity's fields C and D to setResult and
 * finishes it.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInResultCallback implements ResultObserver {
    public final ResultHolder holder;
    public boolean completed;

    /**
     * The client argument is not stored; only the holder is kept.
     */
    public SignInResultCallback(ClientHolder client, ResultHolder holder) {
        this.completed = false;
        this.holder = holder;
    }

    @Override
    public void onResult(Object result) {
        this.completed = true;
        // The result is cast to Void, so only null or a Void value avoids a ClassCastException.
        Void value = (Void) result;
        SignInHubActivity activity = (SignInHubActivity) this.holder.activity;
        int resultCode = activity.C;
        Intent data = activity.D;
        activity.setResult(resultCode, data);
        activity.finish();
    }

    @Override
    public String toString() {
        return this.holder.toString();
    }
}
