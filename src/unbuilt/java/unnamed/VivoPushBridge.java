/*
 * Connects the vivo push SDK to a single event sink. It looks up and caches the registration ID,
 * checks the manifest, and turns notification-click intents into event maps. Events go straight to
 * eventSink when listenerReady is set and a sink exists; otherwise they wait in pendingEvents
 * under lock. The host must set eventSink and listenerReady and then call flushPendingEvents to
 * deliver anything that was queued earlier. All shared state is static and volatile, so it is
 * shared by every caller in the process.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class VivoPushBridge {
  public static volatile Application appContext;
  public static volatile Function2 eventSink;
  /**
   * Direct delivery needs both this flag and a non-null eventSink; if either is missing, events
   * are queued.
   */
  public static volatile boolean listenerReady;
  public static volatile boolean debugEnabled;
  public static volatile String regId;
  /**
   * Click deduplication state; handleNotificationIntent updates it only when it emits a click.
   */
  public static volatile String lastClickKey;
  public static volatile long lastClickTime;
  public static final Object lock = new Object();
  /**
   * Guarded by lock; keeps events in emission order until a listener is ready.
   */
  public static final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();

  public static void getRegId2(ContextWrapper module, VideoPlaybackListener promise) {
    Context applicationContext;
    if (module != null) {
      applicationContext = module.getApplicationContext();
    } else {
      applicationContext = null;
    }
    // Without a context the cached regId is resolved instead, which is null if updateRegId has
    // never stored a value.
    if (applicationContext == null) {
      promise.resolve((Object) regId);
      return;
    }
    PushClient.getInstance(applicationContext).getRegId(new ProviderWrapper(promise, 11));
  }

  public static void checkManifest2(ContextWrapper module, VideoPlaybackListener promise) {
    try {
      // Any VivoPushException from checkManifest becomes a rejection with a fixed code. A null
      // module fails before that point, at getApplicationContext.
      PushClient.getInstance(module.getApplicationContext()).checkManifest();
      promise.resolve((Object) null);
    } catch (VivoPushException e) {
      promise.reject(
          "ERR_VPUSH_CHECK_MANIFEST", "Vivo push manifest configuration is invalid", e);
    }
  }

  /**
   * Null or blank values are ignored, so a stored regId is never blank. An unchanged value returns
   * early, so repeated SDK callbacks emit onRegistrationId only once per distinct ID.
   */
  public static void updateRegId(String value) {
    if (value == null) {
      return;
    }
    final String str;
    if (StringUtils.isBlank(value)) {
      str = null;
    } else {
      str = value;
    }
    if (str != null) {
      if (str.equals(regId)) {
        return;
      }
      regId = str;
      emit("onRegistrationId", CapacityUtils.mapOf(new Pair<>("registrationId", str)));
    }
  }

  public static void handleNotificationIntent(Intent intent) {
    Map<String, Object> eventMap = null;
    if (intent != null) {
      LinkedHashMap<String, String> extraMap = new LinkedHashMap<>();
      BaseBundle extras = intent.getExtras();
      String messageId = null;
      if (extras != null && extras.containsKey("vivo_push_messageId")) {
        Object rawMessageId = extras.get("vivo_push_messageId");
        if (rawMessageId != null && !StringUtils.isBlank(rawMessageId.toString())) {
          messageId = rawMessageId.toString();
        }
      }
      if (extras != null) {
        Set<String> keys = extras.keySet();
        if (keys != null) {
          // Every non-null extra is copied as a string, so messageId, title and similar keys also
          // appear inside "extra".
          for (String key : keys) {
            Object value = extras.get(key);
            if (value != null) {
              extraMap.put(key, value.toString());
            }
          }
        }
      }
      LinkedHashMap<String, Object> candidate =
          MutableMaps.mutableMapOf(new Pair<>("extra", extraMap));
      if (messageId != null) {
        candidate.put("messageId", messageId);
      }
      String title = extraMap.get("title");
      if (title != null && !StringUtils.isBlank(title)) {
        candidate.put("title", title);
      }
      String content = extraMap.get("content");
      if (content != null && !StringUtils.isBlank(content)) {
        candidate.put("content", content);
      }
      String skipContentValue = extraMap.get("skipContent");
      if (skipContentValue != null && !StringUtils.isBlank(skipContentValue)) {
        candidate.put("skipContent", skipContentValue);
      }
      String path = extraMap.get("path");
      // The path is resolved in this order: the explicit "path" extra, then the intent's data
      // string, then the skipContent extra. The last two go through parsePath.
      if (path == null || StringUtils.isBlank(path)) {
        // Fall back to the intent data, then to the skipContent link
        String dataString = intent.getDataString();
        String skipContent = extraMap.get("skipContent");
        if (dataString != null) {
          path = parsePath(dataString);
        } else {
          path = null;
        }
        if (path == null || StringUtils.isBlank(path)) {
          if (skipContent != null) {
            path = parsePath(skipContent);
          } else {
            path = null;
          }
        }
      }
      if (path != null) {
        candidate.put("path", path);
      }
      // An event is only built when there is a messageId, a path or at least one extra; an intent
      // with none of these emits nothing.
      if (candidate.get("messageId") != null || path != null || !extraMap.isEmpty()) {
        eventMap = candidate;
      }
    }
    if (eventMap != null) {
      Object messageIdValue = eventMap.get("messageId");
      Object pathValue = eventMap.get("path");
      Object skipContentValue = eventMap.get("skipContent");
      // The key joins messageId, path and skipContent, using empty strings for missing parts. For
      // example, messageId "42" with no path and skipContent "x" gives "42||x".
      String clickKey =
          new StringBuilder()
              .append(messageIdValue == null ? "" : messageIdValue)
              .append('|')
              .append(pathValue == null ? "" : pathValue)
              .append('|')
              .append(skipContentValue != null ? skipContentValue : "")
              .toString();
      long now = System.currentTimeMillis();
      // Drop repeated clicks on the same notification within 1.5 seconds
      if (!clickKey.equals(lastClickKey) || now - lastClickTime >= 1500L) {
        lastClickKey = clickKey;
        lastClickTime = now;
        emit("onNotificationClicked", eventMap);
      }
    }
  }

  public static void emit(String event, Map payload) {
    Function2 sink = eventSink;
    if (listenerReady && sink != null) {
      sink.invoke(event, payload);
      return;
    }
    synchronized (lock) {
      pendingEvents.add(new PendingEvent(event, payload));
    }
    // Flushing after queueing delivers the event right away if the listener became ready after the
    // check above; otherwise the event stays queued.
    flushPendingEvents();
  }

  public static void flushPendingEvents() {
    Function2 sink = eventSink;
    if (listenerReady && sink != null) {
      List events;
      // The queue is copied and cleared under the lock, and the sink is invoked outside it. Each
      // event is delivered once, in queue order.
      synchronized (lock) {
        if (pendingEvents.isEmpty()) {
          events = EmptyListHolder.INSTANCE;
        } else {
          events = CollectionUtils.toList(pendingEvents);
          pendingEvents.clear();
        }
      }
      for (PendingEvent event : (List<PendingEvent>) events) {
        sink.invoke(event.name, event.payload);
      }
    }
  }

  public static String extractFitoPath(Uri uri) {
    if (uri == null) {
      return null;
    }
    String scheme = uri.getScheme();
    if (!AnimatorUtils.areEqual(scheme, "fito")) {
      return null;
    }
    String path = uri.getPath();
    if (path == null) {
      return null;
    }
    String query = uri.getEncodedQuery();
    if (query != null && !StringUtils.isBlank(query)) {
      return StringConcat.concat(path, "?", query);
    }
    return path;
  }

  /**
   * Tries a fito URI first, then returns raw unchanged if it starts with "/". An "intent:" string
   * is parsed, and only its data is used, which must itself be a fito URI.
   */
  public static String parsePath(String raw) {
    String fitoPath = extractFitoPath(Uri.parse(raw));
    if (fitoPath != null && !StringUtils.isBlank(fitoPath)) {
      return fitoPath;
    }
    if (!StringMatching.startsWith(raw, "intent:", false)) {
      if (!StringMatching.startsWith(raw, "/", false)) {
        return null;
      }
      return raw;
    }
    try {
      final Intent intent = Intent.parseUri(raw, 1);
      return VivoPushBridge.extractFitoPath(intent.getData());
    } catch (Exception e) {
      // Parse failures produce null, and they are only logged when debugEnabled is set.
      logDebug("Failed to parse skipContent intent: " + e.getMessage());
      return null;
    }
  }

  public static void logDebug(String message) {
    if (!debugEnabled) {
      return;
    }
    Log.d("ExpoVpush", message);
  }
}
