/*
 * Runs one OPPO push operation per action value on behalf of the module, bridging promise-style
 * calls to HeytapPushManager. The actions cover forwarding events, switching push on or off,
 * querying push status, notification status and registration id, unregistering, setting a push
 * time window, and initialising with app key and secret. The branches share static state in
 * OppoPushManager: the stored Application, credentials, logging flag, initialized flag, push
 * callback and a pending request. Most branches take their Context from the module's app context
 * and fall back to the Application that the initialising branch stores.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.HeytapPushManager;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OppoPushInvoker implements Function2<Object, Object, Object> {

    public final int action;

    public final OppopushModule module;

    /**
     * i is kept as action: 0 to 7 have their own cases, and any other value runs the initialising
     * default.
     */
    public OppoPushInvoker(OppopushModule module, int i) {
        this.action = i;
        this.module = module;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.action) {
            case 0: {
                String eventName = (String) p0;
                final Map params = (Map) p1;
                // getClass throws NullPointerException for a null name or map before the event is
                // sent.
                eventName.getClass();
                params.getClass();
                this.module.sendEvent(eventName, params);
                return Unit.INSTANCE;
            }
            case 1: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                // The module's app context is preferred; the Application saved by the initialising
                // branch is the fallback.
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        // With no context at all this returns null instead of Unit, and the
                        // promise is neither resolved nor rejected.
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                // Disabling here and enabling in action 6 share togglePush and differ only in the
                // PushToggle value.
                OppoPushManager.togglePush(context, PushToggle.OFF, promise);
                return Unit.INSTANCE;
            }
            case 2: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                // The promise is passed on, so settling it is left to OppoPushManager.
                OppoPushManager.getPushStatus(context, promise);
                return Unit.INSTANCE;
            }
            case 3: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                // Notification status is queried the same way as push status, with the promise
                // passed on.
                OppoPushManager.getNotificationStatus(context, promise);
                return Unit.INSTANCE;
            }
            case 4:
            {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                }

                OppoPushManager.getRegistrationId(context, promise);
                return Unit.INSTANCE;
            }

            case 5:
            {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                OppoPushManager.unregister(context, promise);
                return Unit.INSTANCE;
            }
            case 6: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                OppoPushManager.togglePush(context, PushToggle.ON, promise);
                return Unit.INSTANCE;
            }
            case 7: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                // Arguments by position: 0 is the week-days list, 1 the start hour, 2 the start
                // minute, 3 the end hour and 4 the end minute.
                Object weekDaysValue = args[0];
                Object startHourValue = args[1];
                Object startMinuteValue = args[2];
                Object endHourValue = args[3];
                // Numbers go through Number.intValue, so a Double 9.0 from the caller becomes 9
                // and any fraction is truncated.
                int recommendEndMinute = ((Number) args[4]).intValue();
                int recommendEndHour = ((Number) endHourValue).intValue();
                int recommendStartMinute = ((Number) startMinuteValue).intValue();
                int recommendStartHour = ((Number) startHourValue).intValue();
                List weekDays = (List) weekDaysValue;
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                // weekDays is null-checked only after the context is found.
                weekDays.getClass();
                // An unsupported device resolves rather than rejects, with code -1, an empty
                // pushTime and isSuccess false.
                if (!HeytapPushManager.isSupportPush(context.getApplicationContext())) {
                    promise.resolveMap(MapsKt.mapOf(
                            new Pair<>("code", -1),
                            new Pair<>("pushTime", ""),
                            new Pair<>("isSuccess", Boolean.FALSE)));
                } else if (weekDays.isEmpty()) {
                    // An empty week-day list is rejected before any SDK call is made.
                    promise.reject("ERR_OPPOPUSH_INVALID_WEEK_DAYS", "OPPO push weekDays is required", null);
                } else if (OppoPushManager.tryBeginRequest(new RequestToken(promise))) {
                    try {
                        // The shared callback is set before setPushTime, so the SDK's answer goes
                        // to OppoPushManager.pushCallback.
                        HeytapPushManager.setPushCallback(OppoPushManager.pushCallback);
                        HeytapPushManager.setPushTime(
                                weekDays,
                                recommendStartHour,
                                recommendStartMinute,
                                recommendEndHour,
                                recommendEndMinute);
                    } catch (IllegalArgumentException exception) {
                        // On a synchronous failure, the pending request stored by tryBeginRequest
                        // is taken back before the promise is rejected directly.
                        OppoPushManager.takePendingRequest();
                        promise.reject("ERR_OPPOPUSH_INVALID_PUSH_TIME", "Invalid OPPO push time parameters", exception);
                    } catch (Exception exception2) {
                        OppoPushManager.takePendingRequest();
                        promise.reject("ERR_OPPOPUSH_SET_PUSH_TIME", "Failed to set OPPO push time", exception2);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) p0;
                Callback2 promise = (Callback2) p1;
                args.getClass();
                promise.getClass();
                // Arguments by position: 0 is the app key, 1 the app secret and 2 the logging
                // flag; unboxing args[2] throws on null.
                Object appKeyValue = args[0];
                Object appSecretValue = args[1];
                boolean loggingEnabled = (Boolean) args[2];
                String appSecret = (String) appSecretValue;
                String appKey = (String) appKeyValue;
                Context context = this.module.getAppContext().b.f();
                if (context == null) {
                    context = OppoPushManager.application;
                    if (context == null) {
                        Logger2.error("Cannot get the application context");
                        return null;
                    }
                }
                appKey.getClass();
                appSecret.getClass();
                // The key is checked first, so when both are blank only the missing key is
                // reported.
                if (StringUtils.isBlank(appKey)) {
                    promise.reject("ERR_OPPOPUSH_MISSING_APP_KEY", "OPPO push appKey is required", null);
                } else if (StringUtils.isBlank(appSecret)) {
                    promise.reject("ERR_OPPOPUSH_MISSING_APP_SECRET", "OPPO push appSecret is required", null);
                } else {
                    // The logging flag is stored even when a later step skips initialisation.
                    OppoPushManager.loggingEnabled = loggingEnabled;
                    Context applicationContext = context.getApplicationContext();
                    // The Application is saved only when the application context really is one,
                    // and the other actions use it as their context fallback.
                    if (applicationContext instanceof Application) {
                        OppoPushManager.application = (Application) applicationContext;
                    }
                    applicationContext.getClass();
                    String packageName = applicationContext.getPackageName();
                    String processName;
                    // From API 28 the process name comes from Application.getProcessName; older
                    // versions search the running processes for this pid through ActivityManager.
                    if (Build.VERSION.SDK_INT >= 28) {
                        processName = Application.getProcessName();
                    } else {
                        Object serviceObject = applicationContext.getSystemService("activity");
                        ActivityManager activityManager = serviceObject instanceof ActivityManager ? (ActivityManager) serviceObject : null;
                        int pid = android.os.Process.myPid();
                        if (activityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                            if (processInfos != null) {
                                ActivityManager.RunningAppProcessInfo matchedProcess = null;
                                for (Object info : processInfos) {
                                    if (((ActivityManager.RunningAppProcessInfo) info).pid == pid) {
                                        matchedProcess = (ActivityManager.RunningAppProcessInfo) info;
                                        break;
                                    }
                                }
                                ActivityManager.RunningAppProcessInfo processInfo = matchedProcess;
                                processName = processInfo != null ? processInfo.processName : null;
                            } else {
                                processName = null;
                            }
                        } else {
                            processName = null;
                        }
                    }
                    // A null name, left when the lookup finds nothing, counts as the main process.
                    // A name that differs from the package, such as "pkg:push" against "pkg",
                    // skips initialisation but still resolves with null.
                    boolean processMismatch = processName != null && !processName.equals(packageName);
                    if (processMismatch) {
                        OppoPushManager.logDebug("Skip OPPO push initialization in non-main process");
                        promise.resolve((Object) null);
                    } else if (!HeytapPushManager.isSupportPush(applicationContext)) {
                        OppoPushManager.logDebug("OPPO push is not supported on this device");
                        promise.resolve((Object) null);
                    } else {
                        // The new values are compared with the stored ones before those are
                        // overwritten; a change in either key or secret forces a new register
                        // call.
                        boolean credentialsChanged = !appKey.equals(OppoPushManager.appKey) || !appSecret.equals(OppoPushManager.appSecret);
                        OppoPushManager.appKey = appKey;
                        OppoPushManager.appSecret = appSecret;
                        try {
                            // init, the key and secret, and the callback are applied on every
                            // call; only register is conditional.
                            HeytapPushManager.init(applicationContext, loggingEnabled);
                            HeytapPushManager.setAppKeySecret(appKey, appSecret);
                            HeytapPushManager.setPushCallback(OppoPushManager.pushCallback);
                            if (!OppoPushManager.initialized || credentialsChanged) {
                                HeytapPushManager.register(applicationContext, appKey, appSecret, OppoPushManager.pushCallback);
                            }
                            // initialized is set only after the SDK calls return. If one throws,
                            // the credentials above are already stored but initialized keeps its
                            // old value, so a first-time failure still registers on the next call.
                            OppoPushManager.initialized = true;

                            String registrationId = HeytapPushManager.getRegisterID();
                            // An id already known to the SDK is emitted at once; null or blank ids
                            // are not.
                            if (registrationId != null && !StringUtils.isBlank(registrationId)) {
                                OppoPushManager.emitRegistrationId(registrationId);
                            }

                            promise.resolve((Object) null);
                        } catch (Exception exception) {
                            // Any exception from the SDK calls rejects with
                            // ERR_OPPOPUSH_INITIALIZE.
                            promise.reject("ERR_OPPOPUSH_INITIALIZE", "Failed to initialize OPPO push", exception);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

}
