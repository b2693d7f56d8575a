/*
 * Connects the Honor push SDK to an event sink and to PushPromise results. The token and
 * notification-center calls check device support and then settle the promise through SDK callback
 * objects. New registration ids and notification taps become events through sendEvent, which
 * delivers at once when ready and eventSink are both set and otherwise queues under lock. Queued
 * events go out only on a later sendEvent or flushPendingEvents call made after both are set. Tap
 * intents are turned into an app path by uriToPath and parseLinkPath, and repeated taps are
 * filtered with lastClickKey and lastClickTime.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorPushClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/**
 * Process-wide push state; every member is static and shared by all callers.
 */
public final class HonorPushBridge {
    public static volatile Application application;
    /**
     * Read only by logDebug; while false, debug messages are dropped.
     */
    public static volatile boolean loggingEnabled;
    /**
     * Must be true together with a non-null eventSink before any event reaches the sink.
     */
    public static volatile boolean ready;
    /**
     * Set on the first getPushToken call that reaches the SDK and not reset by any code here.
     */
    public static volatile boolean tokenRequested;
    /**
     * Last non-blank id announced by updateRegistrationId, and the fallback value that
     * getPushToken resolves when the SDK cannot be used.
     */
    public static volatile String registrationId;
    /**
     * Together with lastClickTime, this holds the last click that was actually sent, so
     * handleNotificationIntent can drop a repeat arriving within 1500 ms.
     */
    public static volatile String lastClickKey;
    public static volatile long lastClickTime;
    public static volatile Function2 eventSink;
    /**
     * Guards every read and write of pendingEvents; the sink itself is never invoked while this
     * lock is held.
     */
    public static final Object lock = new Object();
    public static final ArrayList pendingEvents = new ArrayList();

    /**
     * The wrapper must be non-null because getApplicationContext is called on it directly, unlike
     * getPushToken, which accepts null.
     */
    public static void deleteToken(ContextWrapper wrapper, PushPromise promise) {
        Context applicationContext = wrapper.getApplicationContext();
        HonorPushClient honorPushClient = HonorPushClient.getInstance();
        // Without Honor push support the promise gets code -1 and isSuccess false and the SDK is
        // not called.
        if (!honorPushClient.checkSupportHonorPush(applicationContext)) {
            promise.resolveResult(buildResult(-1, false));
            return;
        }
        HonorPushClient.getInstance().deletePushToken(new DeleteTokenCallback(promise));
    }

    /**
     * Events go straight to the sink only once ready is set and a sink exists; otherwise they wait
     * in pendingEvents for flushPendingEvents.
     */
    public static void sendEvent(String eventName, Map payload) {
        // The sink is read once into a local so the check and the call use the same value even if
        // eventSink changes concurrently.
        Function2 sink = eventSink;
        if (ready && sink != null) {
            sink.invoke(eventName, payload);
            return;
        }
        // Events are queued until a listener is attached.
        synchronized (lock) {
            pendingEvents.add(new PendingEvent(eventName, payload));
        }
        // The flush after queueing delivers the event if ready and eventSink were set between the
        // check above and the add, so it does not sit in the queue.
        flushPendingEvents();
    }

    public static void updateRegistrationId(String id) {
        // Blank ids count as absent; an id equal to the current one is not re-sent.
        if (StringUtils.isBlank(id)) {
            id = null;
        }
        if (id == null || id.equals(registrationId)) {
            return;
        }
        registrationId = id;
        // Example: the id "abc" is sent as onRegistrationId with the payload {registrationId=abc};
        // sending "abc" again does nothing.
        sendEvent("onRegistrationId", CapacityUtils.mapOf(new Pair("registrationId", id)));
    }

    public static String uriToPath(Uri uri) {
        if (uri == null || !TextUtils.equals(uri.getScheme(), "exampleapp")) {
            return null;
        }
        String host = uri.getHost();
        String queryPart = "";
        if (host != null) {
            if (StringUtils.isBlank(host)) {
                host = null;
            }
            if (host == null) {
                host = "";
            } else if (host.length() > 0) {
                host = "/".concat(host);
            }
        } else {
            host = "";
        }
        String path = uri.getPath();
        if (path != null) {
            if (StringUtils.isBlank(path) || path.equals("/")) {
                path = null;
            }
            if (path == null) {
                path = "";
            }
        } else {
            path = "";
        }
        String query = uri.getQuery();
        if (query != null) {
            if (StringUtils.isBlank(query)) {
                query = null;
            }
            if (query != null) {
                queryPart = "?".concat(query);
            }
        }
        String result = StringParts.concat(host, path, queryPart);
        if (StringUtils.isBlank(result)) {
            return null;
        }
        return result;
    }

    /**
     * While ready is false or no sink is set, this does nothing and queued events stay in
     * pendingEvents.
     */
    public static void flushPendingEvents() {
        Function2 sink = eventSink;
        if (ready && sink != null) {
            List events;
            // The queue is copied and cleared under the lock, and the sink runs outside it, so
            // events sent during delivery are queued for a later flush.
            synchronized (lock) {
                if (pendingEvents.isEmpty()) {
                    events = EmptyLists.EMPTY;
                } else {
                    ArrayList queued = pendingEvents;
                    events = CollectionUtils.toList(queued);
                    queued.clear();
                }
            }
            Iterator iterator = events.iterator();
            // Events are delivered in the order they were queued.
            while (iterator.hasNext()) {
                PendingEvent event = (PendingEvent) iterator.next();
                sink.invoke(event.name, event.payload);
            }
        }
    }

    public static void getPushToken(ContextWrapper wrapper, PushPromise promise) {
        Context applicationContext;
        if (wrapper != null) {
            applicationContext = wrapper.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // With no context, or no Honor push support, the cached registrationId is returned, which
        // may be null.
        if (applicationContext == null) {
            promise.resolve((Object) registrationId);
            return;
        }
        HonorPushClient honorPushClient = HonorPushClient.getInstance();
        if (!honorPushClient.checkSupportHonorPush(applicationContext)) {
            promise.resolve((Object) registrationId);
        } else {
            if (!tokenRequested) {
                tokenRequested = true;
            }
            // The promise is settled later by the callback objects built here, not by this method.
            honorPushClient.getPushToken(new CallbackAdapter(6, new LocationResolver(promise, 0), new PromiseAction(promise, 24)));
        }
    }

    /**
     * Builds a click event whose "extra" map holds every non-null extra as a string, adds
     * messageId, title, body, link and intentUri when they are non-blank, then adds a derived
     * path. The event is sent only if it passes the repeat-click filter.
     */
    public static void handleNotificationIntent(Intent intent) {
        LinkedHashMap event;
        if (intent != null) {
            LinkedHashMap extras = new LinkedHashMap();
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    // Extras are stored as strings; null values are skipped.
                    for (String key : keys) {
                        Object value = bundle.get(key);
                        if (value == null) {
                            continue;
                        }
                        extras.put(key, value.toString());
                    }
                }
            }
            event = MapUtils.mutableMapOf(new Pair("extra", extras));
            // Every value in extras was stored as a string by the loop above, so these casts hold.
            String messageId = (String) extras.get("msgId");
            if (messageId != null) {
                if (StringUtils.isBlank(messageId)) {
                    messageId = null;
                }
                if (messageId != null) {
                    event.put("messageId", messageId);
                }
            }
            String title = (String) extras.get("title");
            if (title != null) {
                if (StringUtils.isBlank(title)) {
                    title = null;
                }
                if (title != null) {
                    event.put("title", title);
                }
            }
            String body = (String) extras.get("body");
            if (body != null) {
                if (StringUtils.isBlank(body)) {
                    body = null;
                }
                if (body != null) {
                    event.put("body", body);
                }
            }
            String link = (String) extras.get("link");
            if (link != null) {
                if (StringUtils.isBlank(link)) {
                    link = null;
                }
                if (link != null) {
                    event.put("link", link);
                }
            }
            String intentUri = (String) extras.get("intentUri");
            if (intentUri != null) {
                if (StringUtils.isBlank(intentUri)) {
                    intentUri = null;
                }
                if (intentUri != null) {
                    event.put("intentUri", intentUri);
                }
            }
            String path = (String) extras.get("path");
            if (path != null && StringUtils.isBlank(path)) {
                path = null;
            }
            // Without an explicit path, derive one from the intent data or the link extras.
            if (path == null) {
                // Fallback order: the intent data with the app scheme, then the intentUri, intent
                // and link extras, then the full data string. The first non-null result wins, and
                // blank candidates give null in parseLinkPath.
                path = uriToPath(intent.getData());
                if (path == null) {
                    path = parseLinkPath((String) extras.get("intentUri"));
                    if (path == null) {
                        path = parseLinkPath((String) extras.get("intent"));
                        if (path == null) {
                            path = parseLinkPath((String) extras.get("link"));
                            if (path == null) {
                                path = parseLinkPath(intent.getDataString());
                            }
                        }
                    }
                }
            }
            if (path != null) {
                event.put("path", path);
            }
            // An intent with no message id, no path and no extras produces no event.
            if (event.get("messageId") == null && path == null && extras.isEmpty()) {
                event = null;
            }
        } else {
            event = null;
        }
        if (event != null) {
            Object messageIdValue = event.get("messageId");
            // A blank messageId also falls through to the joined key below.
            String clickKey = messageIdValue != null ? messageIdValue.toString() : null;
            // Without a message id the click key joins path, title and body with "#".
            if (clickKey == null || StringUtils.isBlank(clickKey)) {
                Object pathValue = event.get("path");
                String path = pathValue != null ? pathValue.toString() : null;
                Object titleValue = event.get("title");
                String title = titleValue != null ? titleValue.toString() : null;
                Object bodyValue = event.get("body");
                String body = bodyValue != null ? bodyValue.toString() : null;
                clickKey = CollectionUtils.joinToString((Iterable) ListUtils.listOf(new String[]{path, title, body}), "#", null, null, null, 62);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore repeated clicks on the same notification within a short interval.
            if (!clickKey.equals(lastClickKey) || currentTimeMillis - lastClickTime >= 1500L) {
                lastClickKey = clickKey;
                lastClickTime = currentTimeMillis;
                sendEvent("onNotificationClicked", event);
            }
        }
    }

    public static void logDebug(String message) {
        if (loggingEnabled) {
            Log.d("ExpoHonorpush", message);
        }
    }

    /**
     * Example: buildResult(-1, false) gives {code=-1, isSuccess=false}; this is the map that the
     * support checks resolve with.
     */
    public static Map buildResult(int code, boolean success) {
        return MapUtils.mapOf(new Pair[]{new Pair("code", Integer.valueOf(code)), new Pair("isSuccess", Boolean.valueOf(success))});
    }

    /**
     * Turns a link into an app path. Parse errors yield null instead of throwing. Plain links
     * starting with "/" are returned unchanged; "intent:" links use their data URI.
     */
    public static String parseLinkPath(String link) {
        if (link == null || StringUtils.isBlank(link)) {
            return null;
        }
        Object parsedUri;
        try {
            parsedUri = Uri.parse(link);
        } catch (Throwable th) {
            parsedUri = new ResultFailure(th);
        }
        // A parse failure is kept as a ResultFailure marker and then turned into null, so the
        // method falls through to the plain-string checks instead of throwing.
        if (parsedUri instanceof ResultFailure) {
            parsedUri = null;
        }
        Uri uri = (Uri) parsedUri;
        String uriPath = uri != null ? uriToPath(uri) : null;
        if (uriPath != null && !StringUtils.isBlank(uriPath)) {
            return uriPath;
        }
        if (!StringChecks.startsWith(link, "intent:", false)) {
            return !StringChecks.startsWith(link, "/", false) ? null : link;
        }
        Object parsedIntent;
        try {
            // Flag 1 parses the string as an intent: URI.
            parsedIntent = Intent.parseUri(link, 1);
        } catch (Throwable th) {
            parsedIntent = new ResultFailure(th);
        }
        if (parsedIntent instanceof ResultFailure) {
            parsedIntent = null;
        }
        Intent intent = (Intent) parsedIntent;
        if (intent != null) {
            // The intent's data also goes through uriToPath, so only data with the app scheme
            // yields a path.
            return uriToPath(intent.getData());
        }
        return null;
    }

    /**
     * Follows the same pattern as deleteToken: the wrapper must be non-null, and unsupported
     * devices get code -1 with isSuccess false.
     */
    public static void turnOffNotifications(ContextWrapper wrapper, PushPromise promise) {
        Context applicationContext = wrapper.getApplicationContext();
        HonorPushClient honorPushClient = HonorPushClient.getInstance();
        if (!honorPushClient.checkSupportHonorPush(applicationContext)) {
            promise.resolveResult(buildResult(-1, false));
            return;
        }
        HonorPushClient.getInstance().turnOffNotificationCenter(new TurnOffNotificationCallback(promise));
    }

    /**
     * Mirrors turnOffNotifications, with the result settled by TurnOnNotificationCallback.
     */
    public static void turnOnNotifications(ContextWrapper wrapper, PushPromise promise) {
        Context applicationContext = wrapper.getApplicationContext();
        HonorPushClient honorPushClient = HonorPushClient.getInstance();
        if (!honorPushClient.checkSupportHonorPush(applicationContext)) {
            promise.resolveResult(buildResult(-1, false));
            return;
        }
        HonorPushClient.getInstance().turnOnNotificationCenter(new TurnOnNotificationCallback(promise));
    }
}
