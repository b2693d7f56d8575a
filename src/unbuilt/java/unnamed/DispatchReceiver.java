/*
 * Routes Android broadcasts to one of several handlers from a single BroadcastReceiver class. The
 * kind fixed at construction picks a branch in onReceive, and that branch casts target to the type
 * it expects. The branches cover a plain callback, audio capability changes, charging, battery and
 * storage state, location updates, a nested intent handed to an api object, activity recognition
 * results, media buttons, analytics events, executor-deferred work and ringer-mode changes. The
 * receiver keeps no state besides kind and target, so each broadcast is handled on its own, and
 * each kind must be paired with a target of the matching type.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.os.BaseBundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.location.ActivityRecognitionResult;

import expo.modules.location.records.MotionActivitiesRecord;
import expo.modules.location.records.MotionActivityObjectRecord;
import expo.modules.location.records.MotionActivityType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchReceiver extends BroadcastReceiver {
    // Selects which of the handled broadcast sources this instance serves.
    public final int kind;
    /**
     * Cast in onReceive to the type the kind requires; a mismatch throws ClassCastException only
     * when a broadcast arrives.
     */
    public final Object target;

    /**
     * Kind 9 has no case of its own, so these receivers fall into the default ringer-mode branch.
     */
    public DispatchReceiver(final RingerModeCallback target) {
        this.kind = 9;
        this.target = target;
    }

    public DispatchReceiver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.kind) {
            case 0: {
                ((BroadcastTarget) this.target).onBroadcastReceived();
                return;
            }
            case 1: {
                // Skips the sticky value replayed at registration, so the watcher hears only
                // changes made after it registered.
                if (this.isInitialStickyBroadcast()) {
                    return;
                }
                final AudioCapabilitiesWatcher target = (AudioCapabilitiesWatcher) this.target;
                // The watcher's stored audio attributes and routed device are combined with the
                // intent to rebuild its capabilities.
                target.onCapabilitiesChanged(AudioCapabilitiesInfo.fromIntent(context, intent, (AudioAttributesWrapper) target.audioAttributes, (AudioDeviceInfo) target.routedDevice));
                return;
            }
            case 2: {
                final BroadcastConstraintTracker target2 = (BroadcastConstraintTracker) this.target;
                // The tracker's variant decides which broadcasts it reacts to.
                switch (target2.variant) {
                    case 0: {
                        final String action = intent.getAction();
                        // A broadcast without an action is ignored and not logged.
                        if (action == null) {
                            break;
                        }
                        LogHelper.getInstance().debug(ChargingStateTracker.TAG, "Received " + action);
                        // Disconnected or discharging sets false, and connected or charging sets
                        // true; any other action leaves the state untouched.
                        switch (action) {
                            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                            case "android.os.action.DISCHARGING": {
                                target2.setState(Boolean.FALSE);
                                break;
                            }
                            case "android.os.action.CHARGING":
                            case "android.intent.action.ACTION_POWER_CONNECTED": {
                                target2.setState(Boolean.TRUE);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (intent.getAction() == null) {
                            break;
                        }
                        LogHelper.getInstance().debug(BatteryLevelTracker.TAG, "Received " + intent.getAction());
                        // The action is read again after logging. Low battery sets false and okay
                        // sets true; other actions change nothing.
                        final String action2 = intent.getAction();
                        if (action2 != null) {
                            switch (action2) {
                                case "android.intent.action.BATTERY_LOW": {
                                    target2.setState(Boolean.FALSE);
                                    break;
                                }
                                case "android.intent.action.BATTERY_OKAY": {
                                    target2.setState(Boolean.TRUE);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        // Every variant other than 0 and 1 lands here. Storage OK sets true,
                        // storage LOW sets false, and anything else changes nothing.
                        if (intent.getAction() == null) {
                            break;
                        }
                        LogHelper.getInstance().debug(StorageLevelTracker.TAG, "Received " + intent.getAction());
                        final String action3 = intent.getAction();
                        if (action3 != null) {
                            switch (action3) {
                                case "android.intent.action.DEVICE_STORAGE_OK": {
                                    target2.setState(Boolean.TRUE);
                                    break;
                                }
                                case "android.intent.action.DEVICE_STORAGE_LOW": {
                                    target2.setState(Boolean.FALSE);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                return;
            }
            case 3: {
                // A null intent is logged with a null action and then counts as unexpected,
                // because null never equals the expected action.
                Log.d("ExpoAmap", "Broadcast received: " + ((intent != null) ? intent.getAction() : null));
                if (!EqualityChecks.areEqual((intent != null) ? intent.getAction() : null, "location_update")) {
                    Log.w("ExpoAmap", "Unexpected action: " + ((intent != null) ? intent.getAction() : null));
                }
                else {
                    // The extra must be a HashMap; anything else, including a missing extra, is
                    // treated as null and only logged.
                    final Serializable rawData = intent.getSerializableExtra("location_data");
                    HashMap<String, Object> hashMap;
                    if (rawData instanceof HashMap) {
                        hashMap = (HashMap<String, Object>)rawData;
                    }
                    else {
                        hashMap = null;
                    }
                    Log.d("ExpoAmap", "Location data received: " + hashMap);
                    if (hashMap != null) {
                        ((AmapLocationModule) this.target).sendEvent("locationChange", hashMap);
                        Log.d("ExpoAmap", "Location event sent to JavaScript");
                    }
                    else {
                        Log.w("ExpoAmap", "Location data is null");
                    }
                }
                return;
            }
            case 4: {
                final WeChatHandler target3 = (WeChatHandler) this.target;
                final BaseBundle extras = intent.getExtras();
                // The broadcast must carry extras holding an Intent under "intent". That nested
                // intent is passed on, with the handler itself as the callback.
                final Intent wrappedIntent = (Intent) extras.get("intent");
                target3.api.handleIntent(wrappedIntent, target3);
                return;
            }
            case 5: {
                final MotionActivityModule target4 = (MotionActivityModule) this.target;
                ActivityRecognitionResult activityRecognitionResult = null;
                // A result counts as present when the single-result extra exists, or when
                // ActivityRecognitionResult.b finds a non-empty list.
                boolean hasResult = intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
                if (!hasResult) {
                    final ArrayList results = ActivityRecognitionResult.b(intent);
                    hasResult = results != null && !results.isEmpty();
                }
                if (hasResult) {
                    final BaseBundle extras2 = intent.getExtras();
                    if (extras2 != null) {
                        final Object raw = extras2.get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
                        // The extra may arrive as marshalled bytes, which are rebuilt through
                        // CREATOR, or as the parcelable object itself; any other type leaves the
                        // result null.
                        if (raw instanceof byte[]) {
                            activityRecognitionResult = (ActivityRecognitionResult) ParcelUtils.unmarshall((byte[]) raw, ActivityRecognitionResult.CREATOR);
                        }
                        else if (raw instanceof ActivityRecognitionResult) {
                            activityRecognitionResult = (ActivityRecognitionResult) raw;
                        }
                    }
                }
                ActivityRecognitionResult result = activityRecognitionResult;
                if (result == null) {
                    // As a fallback, the last entry of the list is used; with three results, that
                    // is the one at index 2.
                    final ArrayList results = ActivityRecognitionResult.b(intent);
                    if (results != null && !results.isEmpty()) {
                        result = (ActivityRecognitionResult) results.get(results.size() - 1);
                    }
                }
                // Without any result, no event is sent.
                if (result == null) {
                    return;
                }
                final Iterable activities = result.a;
                final LinkedHashMap<MotionActivityType, List<RecognizedActivity>> linkedHashMap = new LinkedHashMap<MotionActivityType, List<RecognizedActivity>>();
                for (final Object item : activities) {
                    final RecognizedActivity activity = (RecognizedActivity) item;
                    final int type = activity.type;
                    MotionActivityType motionActivityType2;
                    // Types 0, 1, 2, 3, 7 and 8 map to AUTOMOTIVE, CYCLING, WALKING, STATIONARY,
                    // WALKING and RUNNING. Every other value, inside or outside 0..22, becomes
                    // UNKNOWN.
                    if (type <= 22 && type >= 0) {
                        motionActivityType2 = ((type != 0) ? ((type != 1) ? ((type != 2) ? ((type == 3) ? MotionActivityType.STATIONARY : ((type != 7) ? ((type != 8) ? MotionActivityType.UNKNOWN : MotionActivityType.RUNNING) : MotionActivityType.WALKING)) : MotionActivityType.WALKING) : MotionActivityType.CYCLING) : MotionActivityType.AUTOMOTIVE);
                    }
                    else {
                        motionActivityType2 = MotionActivityType.UNKNOWN;
                    }
                    // Groups keep the order in which each type is first seen. A group is created
                    // only when an activity is added to it, so none is empty.
                    List<RecognizedActivity> group = linkedHashMap.get(motionActivityType2);
                    if (group == null) {
                        group = new ArrayList<RecognizedActivity>();
                        linkedHashMap.put(motionActivityType2, group);
                    }
                    group.add(activity);
                }
                // Highest confidence reported for each activity type.
                final LinkedHashMap<Object, Integer> linkedHashMap2 = new LinkedHashMap<Object, Integer>(CollectionSizing.mapCapacity(linkedHashMap.size()));
                for (final Map.Entry<MotionActivityType, List<RecognizedActivity>> entry : linkedHashMap.entrySet()) {
                    final MotionActivityType key = entry.getKey();
                    final Iterator<RecognizedActivity> iterator3 = entry.getValue().iterator();
                    if (!iterator3.hasNext()) {
                        Logs.noSuchElement();
                        return;
                    }
                    // Example: WALKING built from types 7 and 2 with confidences 40 and 70 keeps
                    // 70.
                    int b2 = iterator3.next().confidence;
                    while (iterator3.hasNext()) {
                        final int b3 = iterator3.next().confidence;
                        if (b2 < b3) {
                            b2 = b3;
                        }
                    }
                    linkedHashMap2.put(key, b2);
                }
                // The record always lists six confidences in a fixed order, each looked up by
                // confidenceOf in the per-type maxima.
                final MotionActivitiesRecord motionActivitiesRecord2 = new MotionActivitiesRecord(MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.AUTOMOTIVE), MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.CYCLING), MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.RUNNING), MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.WALKING), MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.STATIONARY), MotionActivityModule.confidenceOf(target4, (Map)linkedHashMap2, MotionActivityType.UNKNOWN));
                // One timestamp and one record are built per broadcast, so every watcher receives
                // the same object.
                final MotionActivityObjectRecord motionActivityObjectRecord = new MotionActivityObjectRecord(motionActivitiesRecord2, System.currentTimeMillis());
                // One event is sent per watch id; with no ids registered, the result is computed
                // and then dropped.
                final Iterator iterator4 = target4.watchIds.iterator();
                while (iterator4.hasNext()) {
                    final Integer watchId = ((Number) iterator4.next()).intValue();
                    target4.sendEvent("Expo.motionActivityChanged", MapUtils.mapOf(new Pair[] { new Pair<String, Integer>("watchId", watchId), new Pair<String, MotionActivityObjectRecord>("activity", motionActivityObjectRecord) }));
                }
                return;
            }
            case 6: {
                // Only media-button broadcasts that carry a KeyEvent are forwarded; any other
                // broadcast returns quietly.
                if (!Objects.equals(intent.getAction(), "android.intent.action.MEDIA_BUTTON")) {
                    return;
                }
                final KeyEvent keyEvent = (KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (keyEvent == null) {
                    return;
                }
                final MediaButtonHost target5 = (MediaButtonHost)this.target;
                ((ControllerHolder)((SessionImpl)target5.session.impl).controllerHolder).controller.dispatchMediaButtonEvent(keyEvent);
                return;
            }
            case 7: {
                final JSONObject jsonObject = new JSONObject();
                // Every key of the event_args bundle is copied into the JSON properties; a missing
                // bundle leaves them empty.
                final BaseBundle bundleExtra = intent.getBundleExtra("event_args");
                if (bundleExtra != null) {
                    for (final String s : bundleExtra.keySet()) {
                        try {
                            jsonObject.put(s, bundleExtra.get(s));
                        }
                        catch (JSONException ex) {
                            // A key that JSONObject.put rejects is logged and skipped, so the
                            // remaining keys are still sent.
                            ActionRunner.warn("MixpanelAPI.AL", "failed to add key \"" + s + "\" to properties for tracking bolts event", (Throwable)ex);
                        }
                    }
                }
                ((AnalyticsClient) this.target).track("$" + intent.getStringExtra("event_name"), jsonObject);
                return;
            }
            case 8: {
                ((Executor) ((ExecutorHolder) this.target).executor).execute(new TaskRunnable(5, this, context));
                return;
            }
            default: {
                // A missing extra reads as 2, the same value that is skipped, so only broadcasts
                // carrying another mode invoke the callback.
                if (intent.getIntExtra("android.media.EXTRA_RINGER_MODE", 2) == 2) {
                    return;
                }
                ((RingerModeCallback) this.target).invoke();
                return;
            }
        }
    }
}
