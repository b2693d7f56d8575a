/*
 * Static push helper that keeps the registration id, app id and event sink in shared volatile
 * fields. sendEvent delivers an event straight to eventSink while listening; otherwise it queues
 * the event under lock for flushPendingEvents to drain in order. A notification intent becomes a
 * payload of its extras, selected top-level fields and an app path, and repeat clicks are dropped
 * within 1500 ms. Token requests first resolve the app id from the cached field or the app config,
 * then do their work on a new thread.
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

import com.huawei.hms.common.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HuaweiPushHelper {
   /**
    * Guards pendingEvents; every touch of that list in this class happens inside synchronized
    * (lock).
    */
   public static final Object lock = new Object();
   /**
    * Events raised while no sink is listening, kept in arrival order until flushPendingEvents
    * drains them.
    */
   public static final ArrayList pendingEvents = new ArrayList();
   public static volatile boolean debugEnabled = false;
   public static volatile boolean listening = false;
   /**
    * Delivery needs both listening == true and a non-null sink; either one missing sends events to
    * the queue.
    */
   public static volatile Function2 eventSink = null;
   public static volatile Application application = null;
   public static volatile String registrationId = null;
   /**
    * While false, getRegistrationId re-reads the app id from config before asking for a token.
    */
   public static volatile boolean tokenFetched = false;
   public static volatile String appId = null;
   /**
    * Key and time of the last accepted notification click, used to drop duplicate clicks.
    */
   public static volatile String lastClickKey = null;
   public static volatile long lastClickTime = 0L;

   /**
    * A blank id is treated as null and ignored, and an event fires only when the id changes.
    * Calling with "abc" twice emits one onRegistrationId event, and calling with " " emits nothing
    * and leaves registrationId untouched.
    */
   public static final void setRegistrationId(String id) {
      String normalized = id;
      if (TextChecks.isBlank(normalized)) {
         normalized = null;
      }

      if (normalized != null && !normalized.equals(registrationId)) {
         registrationId = normalized;
         sendEvent("onRegistrationId", CapacityUtils.mapOf(new Pair<>("registrationId", normalized)));
      }
   }

   /**
    * Every non-null extra is stored as its toString value, so the String casts on extras below
    * always succeed.
    */
   public static final void handleNotificationIntent(Intent intent) {
      LinkedHashMap payload;
      if (intent != null) {
         LinkedHashMap extras = new LinkedHashMap();
         BaseBundle bundle = intent.getExtras();
         if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null) {
               for (String key : keys) {
                  Object value = bundle.get(key);
                  if (value == null) {
                     continue;
                  }

                  extras.put(key, value.toString());
               }
            }
         }

         // The payload always carries the full "extra" map. Selected keys are copied to the top
         // level only when they are non-blank.
         payload = MapUtils.linkedMapOf(new Pair<>("extra", extras));
         String msgId = (String)extras.get("msgId");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("messageId", msgId);
            }
         }

         msgId = (String)extras.get("title");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("title", msgId);
            }
         }

         msgId = (String)extras.get("body");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("body", msgId);
            }
         }

         msgId = (String)extras.get("clickAction");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("clickAction", msgId);
            }
         }

         msgId = (String)extras.get("intentUri");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("intentUri", msgId);
            }
         }

         msgId = (String)extras.get("link");
         if (msgId != null) {
            if (TextChecks.isBlank(msgId)) {
               msgId = null;
            }

            if (msgId != null) {
               payload.put("link", msgId);
            }
         }

         msgId = (String)extras.get("path");
         // A non-blank "path" extra wins. Otherwise the path falls back, in order, to the intent
         // data, the intentUri, intent and link extras, and finally the data string, each parsed
         // by extractAppLink or parseLinkFromUrl.
         if (msgId != null && TextChecks.isBlank(msgId)) {
            msgId = null;
         }

         // fall back through the intent data and the link-like extras
         String deepLink = msgId;
         if (msgId == null) {
            deepLink = extractAppLink(intent.getData());
            if (deepLink == null) {
               deepLink = parseLinkFromUrl((String)extras.get("intentUri"));
               if (deepLink == null) {
                  deepLink = parseLinkFromUrl((String)extras.get("intent"));
                  if (deepLink == null) {
                     deepLink = parseLinkFromUrl((String)extras.get("link"));
                     if (deepLink == null) {
                        deepLink = parseLinkFromUrl(intent.getDataString());
                     }
                  }
               }
            }
         }

         if (deepLink != null) {
            payload.put("path", deepLink);
         }

         // The payload is dropped only when there is no message id, no path and no extras at all.
         if (payload.get("messageId") == null && deepLink == null && extras.isEmpty()) {
            payload = null;
         }
      } else {
         payload = null;
      }

      Map event = payload;
      if (event != null) {
         Object messageIdValue = event.get("messageId");
         // Missing parts become "" so a key can still be formed. For example, messageId m1 with no
         // path gives "m1||{msgId=m1}".
         String key = messageIdValue != null ? messageIdValue.toString() : null;
         if (key == null) {
            key = "";
         }

         Object pathValue = event.get("path");
         String path = pathValue != null ? pathValue.toString() : null;
         if (path == null) {
            path = "";
         }

         Object extraValue = event.get("extra");
         String extra = extraValue != null ? extraValue.toString() : null;
         if (extra == null) {
            extra = "";
         }

         // ignore repeated clicks on the same notification within 1.5 seconds
         String clickKey = key + "|" + path + "|" + extra;
         long now = System.currentTimeMillis();
         // The same key within 1500 ms is ignored. lastClickTime is not refreshed on an ignored
         // click, so the window runs from the last accepted click.
         if (clickKey.equals(lastClickKey) && now - lastClickTime < 1500L) {
            return;
         }

         lastClickKey = clickKey;
         lastClickTime = now;
         sendEvent("onNotificationClicked", event);
      }

   }

   /**
    * Returns the status code for an ApiException, 0 for null and -1 for any other exception.
    */
   public static final int toErrorCode(Exception error) {
      return error instanceof ApiException ? ((ApiException)error).getStatusCode() : (error == null ? 0 : -1);
   }

   /**
    * Reads "client/app_id" from the app config. Any exception is logged (when debug is on) and
    * yields null.
    */
   public static final String readAppId(Context context) {
      try {
         return AppConfigReader.fromContext(context).getString("client/app_id");
      } catch (Exception e) {
         logDebug("Failed to read Huawei push appId: " + e.getMessage());
         return null;
      }
   }

   public static final void logDebug(String message) {
      if (debugEnabled) {
         Log.d("ExpoHwpush", message);
      }
   }

   /**
    * After queueing, the flush runs immediately, so an event queued just as a listener attaches is
    * still delivered. If no listener is active, the flush does nothing.
    */
   public static final void sendEvent(String name, Map args) {
      Function2 sink = eventSink;
      if (listening && sink != null) {
         sink.invoke(name, args);
      } else {
         synchronized (lock) {
            pendingEvents.add(new PendingEvent(name, args));
         }
         flushPendingEvents();
      }

   }

   /**
    * The queue is copied and cleared inside the lock, and the sink is invoked only after the lock
    * is released, in queue order.
    */
   public static final void flushPendingEvents() {
      Function2 sink = eventSink;
      if (listening && sink != null) {
         List popped;
         synchronized (lock) {
            ArrayList events = pendingEvents;
            if (events.isEmpty()) {
               popped = EmptyItems.INSTANCE;
            } else {
               popped = ListHelpers.toList(events);
               events.clear();
            }
         }

         for (PendingEvent pendingEvent : (List<PendingEvent>) popped) {
            sink.invoke(pendingEvent.name, pendingEvent.args);
         }
      }
   }

   /**
    * Resolution order: a null or blank url gives null. Next, the url is parsed as a Uri and its
    * app link returned if non-blank. A url that does not start with "intent:" is returned as-is
    * only when it starts with "/". Otherwise it is parsed as an intent URI and its data's app link
    * is returned. A parse failure is logged and gives null. For example, "/orders/7" has no scheme
    * and is returned unchanged.
    */
   public static final String parseLinkFromUrl(String url) {
      String intentLink = null;
      if (url != null && !TextChecks.isBlank(url)) {
         Object parsed;
         try {
            parsed = Uri.parse(url);
         } catch (Throwable e) {
            parsed = new FailureResult(e);
         }

         Uri uri = (Uri)(parsed instanceof FailureResult ? null : parsed);
         String appLink;
         if (uri != null) {
            appLink = extractAppLink(uri);
         } else {
            appLink = null;
         }

         if (appLink != null && !TextChecks.isBlank(appLink)) {
            return appLink;
         }

         if (!TextMatch.startsWith(url, "intent:", false)) {
            return !TextMatch.startsWith(url, "/", false) ? null : url;
         }

         try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, the flag for parsing "intent:" URIs.
            intentLink = extractAppLink(Intent.parseUri(url, 1).getData());
         } catch (Exception e) {
            logDebug("Failed to parse Huawei push intentUri: " + e.getMessage());
         }
      }

      return intentLink;
   }

   public static final String extractAppLink(Uri uri) {
      if (uri != null && TextUtils.equals(uri.getScheme(), "exampleapp")) {
         String host = uri.getHost();
         String normalizedHost;
         if (host != null) {
            host = TextChecks.isBlank(host) ? null : host;
            if (host != null) {
               normalizedHost = "/" + host;
            } else {
               normalizedHost = "";
            }
         } else {
            normalizedHost = "";
         }

         String path = uri.getPath();
         if (path != null) {
            if (TextChecks.isBlank(path) || path.equals("/")) {
               path = null;
            }

            if (path == null) {
               path = "";
            }
         } else {
            path = "";
         }

         String query = uri.getQuery();
         String suffix = "";
         if (query != null) {
            query = TextChecks.isBlank(query) ? null : query;
            if (query != null) {
               suffix = "?" + query;
            }
         }

         String builder = CommonUtils.concat(normalizedHost, path, suffix);
         if (!TextChecks.isBlank(builder)) {
            return builder;
         }
      }

      return null;
   }

   /**
    * Uses the cached appId or reads it from config without caching it. With no usable id the
    * callback is rejected with ERR_HWPUSH_MISSING_APP_ID; otherwise a worker thread is started.
    */
   public static final void getToken(ContextWrapper wrapper, HCallback callback) {
      Context context = wrapper.getApplicationContext();
      String currentAppId = appId;
      String resolvedAppId;
      if (currentAppId != null) {
         resolvedAppId = currentAppId;
      } else {
         resolvedAppId = readAppId(context);
      }

      if (resolvedAppId != null && !TextChecks.isBlank(resolvedAppId)) {
         new Thread(new ContextTask(26, context, resolvedAppId, callback)).start();
      } else {
         callback.reject("ERR_HWPUSH_MISSING_APP_ID", "Huawei push appId is missing from agconnect-services.json", null);
      }
   }

   /**
    * Unlike getToken, this stores the resolved id in appId, so later calls skip the config read. A
    * missing id goes to onError with the same error code.
    */
   public static final void getTokenAsync(Context context, Function1 onToken, RejectHandler onError) {
      String resolvedAppId = appId;
      if (resolvedAppId == null) {
         resolvedAppId = readAppId(context);
      }

      if (resolvedAppId != null && !TextChecks.isBlank(resolvedAppId)) {
         appId = resolvedAppId;
         new Thread(new CallbackTask(context, resolvedAppId, onToken, onError, 5)).start();
      } else {
         onError.invoke("ERR_HWPUSH_MISSING_APP_ID", "Huawei push appId is missing from agconnect-services.json", null);
      }
   }

   /**
    * With no context, the current registrationId (possibly null) is resolved at once. Otherwise,
    * until tokenFetched is set, a non-blank config app id replaces appId before the asynchronous
    * token fetch, whose result and error go to the callback through the adapters.
    */
   public static final void getRegistrationId(ContextWrapper wrapper, HCallback callback) {
      Context applicationContext = wrapper != null ? wrapper.getApplicationContext() : null;
      if (applicationContext == null) {
         callback.resolve((Object) registrationId);
         return;
      }

      if (!tokenFetched) {
         String resolvedAppId = readAppId(applicationContext);
         if (resolvedAppId != null && !TextChecks.isBlank(resolvedAppId)) {
            appId = resolvedAppId;
         }
      }

      getTokenAsync(applicationContext, new ResolveAdapter(callback, 1), new RejectAdapter(callback, 0));
   }

   /**
    * Builds {"code": code, "isSuccess": isSuccess}. For example, (0, true) gives code 0 with
    * isSuccess true.
    */
   public static final Map buildResultMap(int code, boolean isSuccess) {
      Pair[] pairs = new Pair[2];
      pairs[0] = new Pair<>("code", code);
      pairs[1] = new Pair<>("isSuccess", isSuccess);
      return MapUtils.mapOf(pairs);
   }
}
