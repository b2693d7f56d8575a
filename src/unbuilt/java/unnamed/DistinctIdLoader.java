/*
 * Opens a private preferences file and, when a holder is given and a people distinct id is stored,
 * sends that id with the client's token to the client's dispatcher worker as a message. The
 * preferences are returned in every case, whether or not a message was sent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.concurrent.Callable;

// Opens the preferences and forwards a stored distinct id to the client, if one is attached.
public final class DistinctIdLoader implements Callable {
    public final InstanceReference callbackHolder;
    public final Context context;
    public final String prefsName;

    public DistinctIdLoader(Context context, String prefsName, InstanceReference callbackHolder) {
        this.context = context;
        this.prefsName = prefsName;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final SharedPreferences call() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = this.context.getSharedPreferences(this.prefsName, 0);
        InstanceReference holder = this.callbackHolder;
        if (holder != null) {
            String distinctId = prefs.getString("people_distinct_id", null);
            if (distinctId != null) {
                // The holder's target must be an AnalyticsClient or this cast throws.
                AnalyticsClient client = (AnalyticsClient) holder.target;
                MessageDispatcher dispatcher = client.messages;
                String token = client.token;

                // A pooled message is reused; its obj carries both the id and the token.
                Message message = Message.obtain();
                message.what = 4;
                message.obj = new DistinctIdUpdate(distinctId, token);
                dispatcher.worker.runMessage(message);
            }
        }
        return prefs;
    }
}
