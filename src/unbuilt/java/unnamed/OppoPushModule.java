/*
 * Bridges HeytapPushManager to an event and promise layer: data messages and registration IDs
 * become named events, while status, toggle and unregister calls settle a Callback2 promise.
 * Events reach eventEmitter directly once eventsEnabled is set and an emitter exists; before that
 * they queue in pendingEvents and flushPendingEvents replays them in arrival order. Asynchronous
 * SDK calls share one pendingRequest slot under requestLock: tryBeginRequest claims it, a second
 * caller is rejected while it is taken, and takePendingRequest empties it, which each failure path
 * does before rejecting.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public abstract class OppoPushModule {

    /**
     * Credentials read by unregister; both must be non-blank, or it rejects with
     * ERR_OPPOPUSH_MISSING_CREDENTIALS.
     */
    public static volatile String appKey = null;
    public static volatile String appSecret = null;
    public static volatile boolean initialized = false;
    /**
     * Events reach eventEmitter only while this is true and eventEmitter is non-null; otherwise
     * they are queued.
     */
    public static volatile boolean eventsEnabled = false;
    public static volatile Function2 eventEmitter = null;
    public static volatile Application application = null;
    public static volatile boolean loggingEnabled = false;
    /**
     * Last registration ID emitted; emitRegistrationId compares against it to skip repeats, and
     * getRegistrationId falls back to it, possibly null.
     */
    public static volatile String registrationId = null;

    /**
     * Guards pendingEvents; requestLock separately guards pendingRequest, so queueing events never
     * waits on a request.
     */
    public static final Object listenersLock = new Object();
    /**
     * One shared callback, installed on HeytapPushManager before each status, toggle, notification
     * and unregister call.
     */
    public static final PushCallbackHandler pushCallback = new PushCallbackHandler(26);
    /**
     * At most one in-flight request; tryBeginRequest sets it and takePendingRequest clears it.
     */
    public static volatile PendingRequest pendingRequest = null;
    /**
     * Events awaiting delivery, in arrival order; read and changed only under listenersLock.
     */
    public static final ArrayList pendingEvents = new ArrayList();
    public static final Object requestLock = new Object();

    /**
     * Ignores null or blank IDs and an ID equal to the cached one, and updates the cache before
     * sending. Receiving "abc" twice emits one onRegistrationId event; a later "def" emits a
     * second.
     */
    public static final void emitRegistrationId(String registrationId) {
        if (registrationId != null) {
            if (StringUtils.isBlank(registrationId)) {
                registrationId = null;
            }
            if (registrationId != null) {
                String newRegistrationId = registrationId;
                if (!registrationId.equals(OppoPushModule.registrationId)) {
                    OppoPushModule.registrationId = newRegistrationId;
                    OppoPushModule.sendEvent("onRegistrationId", CapacityUtils.singletonMap(new Pair<>("registrationId", newRegistrationId)));
                }
            }
        }
    }

    /**
     * Reads and clears the slot in one step under requestLock, so two racing callers cannot both
     * get the same request; returns null when nothing is pending.
     */
    public static final PendingRequest takePendingRequest() {
        synchronized (requestLock) {
            PendingRequest pendingRequest = OppoPushModule.pendingRequest;
            OppoPushModule.pendingRequest = null;

            return pendingRequest;
        }
    }

    /**
     * When delivery is off the event is queued, then flushPendingEvents re-reads both flags, so an
     * event queued just as another thread turns delivery on is still sent.
     */
    public static final void sendEvent(String eventName, Map map) {
        Function2 eventEmitter = OppoPushModule.eventEmitter;
        if (eventsEnabled && eventEmitter != null) {
            eventEmitter.invoke(eventName, map);
        } else {
            synchronized (listenersLock) {
                pendingEvents.add(new PendingEvent(eventName, map));
            }
            flushPendingEvents();
        }
    }

    /**
     * Copies and clears the queue under listenersLock, then invokes the emitter outside the lock,
     * so a slow emitter does not block threads queueing events. While delivery is off the queue is
     * left as is.
     */
    public static final void flushPendingEvents() {
        List list;
        Function2 eventEmitter = OppoPushModule.eventEmitter;
        if (eventsEnabled && eventEmitter != null) {
            synchronized (OppoPushModule.listenersLock) {
                ArrayList events = OppoPushModule.pendingEvents;
                if (events.isEmpty()) {
                    list = ij3.a;
                } else {
                    list = CollectionUtils.toList(events);
                    events.clear();
                }
            }
            Iterator iterator = ((Iterable) list).iterator();
            while (iterator.hasNext()) {
                PendingEvent event = (PendingEvent) iterator.next();
                eventEmitter.invoke(event.name, event.params);
            }
        }
    }

    /**
     * Builds the onMessageReceived payload: "extra" holds string values parsed from dataExtra, or
     * from content when dataExtra yields no entries. For example, dataExtra "{}" with content
     * {"k":1} gives extra {k: "1"}.
     */
    public static final void emitMessage(DataMessage msg) {
        String content = msg.getContent();
        String dataExtra = msg.getDataExtra();
        Map extras = parseExtras(dataExtra);
        if (extras.isEmpty()) {
            extras = null;
        }
        if (extras == null) {
            extras = parseExtras(content);
        }
        Map extrasMap = MapUtils.singletonMap(new Pair<>("extra", extras));
        String messageID = msg.getMessageID();
        // Each optional field is added only when non-null and not blank, so a title of "   " is
        // left out and listeners can test whether a key is present rather than whether it is
        // empty.
        if (messageID != null) {
            if (StringUtils.isBlank(messageID)) {
                messageID = null;
            }
            if (messageID != null) {
                String messageIdString = messageID;
                extrasMap.put("messageId", messageIdString);
            }
        }
        String taskId = msg.getTaskID();
        if (taskId != null) {
            if (StringUtils.isBlank(taskId)) {
                taskId = null;
            }
            if (taskId != null) {
                String taskIdString = taskId;
                extrasMap.put("taskId", taskIdString);
            }
        }
        String title = msg.getTitle();
        if (title != null) {
            if (StringUtils.isBlank(title)) {
                title = null;
            }
            if (title != null) {
                String titleString = title;
                extrasMap.put("title", titleString);
            }
        }
        String description = msg.getDescription();
        if (description != null) {
            if (StringUtils.isBlank(description)) {
                description = null;
            }
            if (description != null) {
                String descriptionString = description;
                extrasMap.put("description", descriptionString);
            }
        }
        if (content != null) {
            if (StringUtils.isBlank(content)) {
                content = null;
            }
            if (content != null) {
                String contentString = content;
                extrasMap.put("content", contentString);
            }
        }
        if (dataExtra != null) {
            if (StringUtils.isBlank(dataExtra)) {
                dataExtra = null;
            }
            if (dataExtra != null) {
                String dataExtraString = dataExtra;
                extrasMap.put("dataExtra", dataExtraString);
            }
        }
        String appPackage = msg.getAppPackage();
        if (appPackage != null) {
            if (StringUtils.isBlank(appPackage)) {
                appPackage = null;
            }
            if (appPackage != null) {
                String appPackageString = appPackage;
                extrasMap.put("appPackage", appPackageString);
            }
        }
        String miniProgramPackage = msg.getMiniProgramPkg();
        if (miniProgramPackage != null) {
            if (StringUtils.isBlank(miniProgramPackage)) {
                miniProgramPackage = null;
            }
            if (miniProgramPackage != null) {
                String miniProgramPackageString = miniProgramPackage;
                extrasMap.put("miniProgramPkg", miniProgramPackageString);
            }
        }
        String eventId = msg.getEventId();
        if (eventId != null) {
            if (StringUtils.isBlank(eventId)) {
                eventId = null;
            }
            if (eventId != null) {
                String eventIdString = eventId;
                extrasMap.put("eventId", eventIdString);
            }
        }
        String astExtra = msg.getStatisticsExtra();
        if (astExtra != null) {
            if (StringUtils.isBlank(astExtra)) {
                astExtra = null;
            }
            if (astExtra != null) {
                String astExtraString = astExtra;
                extrasMap.put("statisticsExtra", astExtraString);
            }
        }
        // Goes through sendEvent, so a message that arrives before delivery is enabled is queued.
        sendEvent("onMessageReceived", extrasMap);
    }

    /**
     * Uses the SDK's current ID when push is supported and the ID is non-blank, emitting
     * onRegistrationId if it changed; otherwise resolves with the cached registrationId, which may
     * be null. A null contextWrapper skips the SDK query.
     */
    public static final void getRegistrationId(ContextWrapper contextWrapper, Callback2 promise) {
        Context context = contextWrapper != null ? contextWrapper.getApplicationContext() : null;
        if (context != null && HeytapPushManager.isSupportPush(context)) {
            String latestRegistrationId = HeytapPushManager.getRegisterID();
            if (latestRegistrationId != null && !StringUtils.isBlank(latestRegistrationId)) {
                emitRegistrationId(latestRegistrationId);
                promise.resolve(latestRegistrationId);
                return;
            }
        }
        promise.resolve((Object) registrationId);
    }

    /**
     * Requires a non-null contextWrapper. Unsupported devices resolve at once with code and status
     * -1 and isSuccess false, without claiming the slot; otherwise the slot is claimed before the
     * SDK call and released if that call throws, so the next caller is not rejected as in flight.
     */
    public static final void getPushStatus(ContextWrapper contextWrapper, Callback2 promise) {
        Context context = contextWrapper.getApplicationContext();
        Integer num = -1;
        if (!HeytapPushManager.isSupportPush(context)) {
            promise.resolveMap(MapUtils.toMap(new Pair("code", num), new Pair("status", num), new Pair("isSuccess", Boolean.FALSE)));
        } else if (tryBeginRequest(new PushStatusRequest(promise))) {
            try {
                HeytapPushManager.setPushCallback(pushCallback);
                HeytapPushManager.getPushStatus();
            } catch (Exception e) {
                takePendingRequest();
                promise.reject("ERR_OPPOPUSH_GET_PUSH_STATUS", "Failed to get OPPO push status", e);
            }
        }
    }

    /**
     * Claims the slot before checking credentials, so both the missing-credentials branch and the
     * exception branch release it with takePendingRequest before rejecting.
     */
    public static final void unregister(ContextWrapper contextWrapper, Callback2 promise) {
        Context context = contextWrapper.getApplicationContext();
        if (!HeytapPushManager.isSupportPush(context)) {
            promise.resolveMap(createResult(-1, false));
        } else if (tryBeginRequest(new DeleteRegistrationRequest(promise))) {
            String appKey = OppoPushModule.appKey;
            String appSecret = OppoPushModule.appSecret;
            if (appKey != null && !StringUtils.isBlank(appKey) && appSecret != null && !StringUtils.isBlank(appSecret)) {
                try {
                    HeytapPushManager.setPushCallback(pushCallback);
                    HeytapPushManager.unRegister(context, appKey, appSecret, null, pushCallback);
                } catch (Exception e) {
                    takePendingRequest();
                    promise.reject("ERR_OPPOPUSH_DELETE_REGISTRATION_ID", "Failed to delete OPPO push registrationId", e);
                }
            } else {
                takePendingRequest();
                promise.reject("ERR_OPPOPUSH_MISSING_CREDENTIALS", "OPPO push credentials are required before deleting registrationId", null);
            }
        }
    }

    /**
     * Chooses the request by ordinal, 0 for resume and 1 for pause; any other ordinal is logged
     * and the method returns before any request is claimed.
     */
    public static final void togglePush(ContextWrapper contextWrapper, PushToggleAction pushToggleAction, Callback2 promise) {
        Context context = contextWrapper.getApplicationContext();
        if (!HeytapPushManager.isSupportPush(context)) {
            promise.resolveMap(createResult(-1, false));
            return;
        }
        PendingRequest pendingRequest;
        switch (pushToggleAction.ordinal()) {
            case 0:
                pendingRequest = new ResumePushRequest(Objects.requireNonNull(promise));
                break;
            case 1:
                pendingRequest = new PausePushRequest(Objects.requireNonNull(promise));
                break;
            default:
                Logger2.logUnreachable();
                return;
        }
        if (tryBeginRequest(pendingRequest)) {
            try {
                HeytapPushManager.setPushCallback(pushCallback);
                switch (pushToggleAction.ordinal()) {
                    case 0:
                        HeytapPushManager.resumePush();
                        break;
                    case 1:
                        HeytapPushManager.pausePush();
                        break;
                    default:
                        throw new UnhandledStateException(0);
                }
                // Asks for the push status right after resuming or pausing, while the resume or
                // pause request still holds the slot.
                HeytapPushManager.getPushStatus();
            } catch (Exception e) {
                takePendingRequest();
                promise.reject("ERR_OPPOPUSH_TOGGLE", "Failed to update OPPO push status", e);
            }
        }
    }

    /**
     * Works like getPushStatus, but the unsupported reply reports isEnabled false instead of
     * isSuccess, and the slot holds a NotificationStatusRequest.
     */
    public static final void getNotificationStatus(ContextWrapper contextWrapper, Callback2 promise) {
        Context context = contextWrapper.getApplicationContext();
        Integer num = -1;
        if (!HeytapPushManager.isSupportPush(context)) {
            promise.resolveMap(MapUtils.toMap(new Pair("code", num), new Pair("status", num), new Pair("isEnabled", Boolean.FALSE)));
        } else if (tryBeginRequest(new NotificationStatusRequest(promise))) {
            try {
                HeytapPushManager.setPushCallback(pushCallback);
                HeytapPushManager.getNotificationStatus();
            } catch (Exception e) {
                takePendingRequest();
                promise.reject("ERR_OPPOPUSH_GET_NOTIFICATION_STATUS", "Failed to get OPPO notification status", e);
            }
        }
    }

    /**
     * Writes under the ExpoOppopush tag only when loggingEnabled is set; otherwise the message is
     * dropped.
     */
    public static final void logDebug(String message) {
        if (loggingEnabled) {
            Log.d("ExpoOppopush", message);
        }
    }

    /**
     * Reply shape for unsupported devices: createResult(-1, false) gives {code: -1, isSuccess:
     * false}.
     */
    public static final Map createResult(int code, boolean success) {
        return MapUtils.toMap(new Pair("code", Integer.valueOf(code)), new Pair("isSuccess", Boolean.valueOf(success)));
    }

    /**
     * Flattens one JSON object level into string values: {"a":1,"b":{"c":true}} becomes {a: "1",
     * b: "{\"c\":true}"}, with keys in the order JSONObject.keys yields them. Null or blank input,
     * or any exception while parsing, returns jj3.a.
     */
    public static final Map parseExtras(String json) {
        String value;
        if (json != null && !StringUtils.isBlank(json)) {
            try {
                JSONObject object = new JSONObject(json);
                fsa keys = SequenceUtils.asSequence(object.keys());
                LinkedHashMap result = new LinkedHashMap();
                Iterator it = ((y32) keys).iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    Object rawValue = object.opt((String) key);
                    // opt gives null only for a missing key, which becomes ""; a JSON null arrives
                    // as JSONObject.NULL and becomes the string "null".
                    if (rawValue == null || (value = rawValue.toString()) == null) {
                        value = "";
                    }
                    result.put(key, value);
                }
                return result;
            } catch (Exception e) {
                // Malformed JSON falls through to an empty map.
            }
        }
        return jj3.a;
    }

    /**
     * Stores request and returns true when the slot is empty; if another request holds it, rejects
     * the new request's callback with ERR_OPPOPUSH_REQUEST_IN_FLIGHT and returns false, and
     * callers then do nothing further.
     */
    public static final boolean tryBeginRequest(PendingRequest request) {
        synchronized (requestLock) {
            if (pendingRequest == null) {
                pendingRequest = request;
                return true;
            }
            ((Callback2) request.callback).reject("ERR_OPPOPUSH_REQUEST_IN_FLIGHT", "Another OPPO push request is still in progress", null);
        }

        return false;
    }
}
