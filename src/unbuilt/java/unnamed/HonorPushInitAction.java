/*
 * Adapts calls from a push notification module into HonorPushBridge operations, through one
 * Function2 whose invoke branches on the kind fixed at construction. Kind 0 forwards an event name
 * and a map to the module. Kinds 1 to 4 each pick a context, either the React context or the
 * application stored in HonorPushBridge, and hand it with the promise to one bridge operation. Any
 * other kind initializes Honor push. The bridge's static fields are the shared state:
 * initialization writes application, loggingEnabled and tokenRequested, and the other kinds read
 * application as their fallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.hihonor.push.sdk.HonorPushClient;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Bridges module calls to HonorPushBridge. Kind 0 forwards events; the other kinds take an
 * argument array and a promise.
 */
public final class HonorPushInitAction implements Function2 {
    /**
     * Supplies sendEvent for kind 0 and, for every other kind, the app context holder whose React
     * context is tried first.
     */
    public final PushNotificationModule module;
    /**
     * Chooses the branch of invoke: 0 sends events, 1 turns notifications off, 2 gets the push
     * token, 3 deletes it, and 4 turns notifications on. Every other value, negative ones
     * included, runs initialization.
     */
    public final int kind;

    public HonorPushInitAction(PushNotificationModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * Returns Unit.INSTANCE once the work is handed off or done. It returns null when kind 1, 3 or
     * 4, or initialization, finds no context, so the result is not always Unit.
     */
    @Override
    public Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // getClass() acts as a null check: a null argument throws NullPointerException
                // before anything else runs.
                first.getClass();
                second.getClass();
                // The casts require first to be a String and second to be a Map. Any other type
                // throws ClassCastException, since the checks above only rule out null.
                this.module.sendEvent((String) first, (Map) second);
                return Unit.INSTANCE;
            case 1: {
                // For every kind but 0, first is the argument array and second is the promise.
                // Kinds 1 to 4 check the array for null but never read from it.
                Object[] args = (Object[]) first;
                Callback2 promise = (Callback2) second;
                args.getClass();
                promise.getClass();
                // Falls back to the stored application when there is no React context. With
                // neither, it logs, rejects the promise and returns null instead of Unit.
                ContextWrapper context = this.module.getAppContext().contextHolder.getReactContext();
                if (context == null) {
                    Object object = HonorPushBridge.lock;
                    context = HonorPushBridge.application;
                    if (context == null) {
                        Logger2.log("Cannot get the application context");
                        promise.reject("ERR_HONORPUSH_CONTEXT", "Cannot get the application context", (Exception) null);
                        return null;
                    }
                }
                Object object = HonorPushBridge.lock;
                // Settling the promise is left to turnOffNotifications. This branch itself only
                // rejects when it has no context.
                HonorPushBridge.turnOffNotifications(context, promise);
                return Unit.INSTANCE;
            }
            case 2: {
                Object[] args = (Object[]) first;
                Callback2 promise = (Callback2) second;
                args.getClass();
                promise.getClass();
                ContextWrapper context = this.module.getAppContext().contextHolder.getReactContext();
                // Unlike kinds 1, 3 and 4, there is no rejection here. If both the React context
                // and the stored application are null, getPushToken receives a null context.
                if (context == null) {
                    Object object = HonorPushBridge.lock;
                    context = HonorPushBridge.application;
                }
                Object object = HonorPushBridge.lock;
                HonorPushBridge.getPushToken(context, promise);
                return Unit.INSTANCE;
            }
            case 3: {
                Object[] args = (Object[]) first;
                Callback2 promise = (Callback2) second;
                args.getClass();
                promise.getClass();
                ContextWrapper context = this.module.getAppContext().contextHolder.getReactContext();
                if (context == null) {
                    Object object = HonorPushBridge.lock;
                    context = HonorPushBridge.application;
                    if (context == null) {
                        Logger2.log("Cannot get the application context");
                        promise.reject("ERR_HONORPUSH_CONTEXT", "Cannot get the application context", (Exception) null);
                        return null;
                    }
                }
                Object object = HonorPushBridge.lock;
                HonorPushBridge.deleteToken(context, promise);
                return Unit.INSTANCE;
            }
            case 4: {
                Object[] args = (Object[]) first;
                Callback2 promise = (Callback2) second;
                args.getClass();
                promise.getClass();
                ContextWrapper context = this.module.getAppContext().contextHolder.getReactContext();
                if (context == null) {
                    Object object = HonorPushBridge.lock;
                    context = HonorPushBridge.application;
                    if (context == null) {
                        Logger2.log("Cannot get the application context");
                        promise.reject("ERR_HONORPUSH_CONTEXT", "Cannot get the application context", (Exception) null);
                        return null;
                    }
                }
                Object object = HonorPushBridge.lock;
                HonorPushBridge.turnOnNotifications(context, promise);
                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) first;
                Callback2 promise = (Callback2) second;
                args.getClass();
                promise.getClass();
                // args[0] must be a non-null Boolean. Unboxing null throws NullPointerException,
                // and an empty array throws ArrayIndexOutOfBoundsException.
                boolean isLoggingEnabled = (Boolean) args[0];
                Context reactContext = this.module.getAppContext().contextHolder.getReactContext();
                if (reactContext == null) {
                    Object object = HonorPushBridge.lock;
                    reactContext = HonorPushBridge.application;
                    if (reactContext == null) {
                        Logger2.log("Cannot get the application context");
                        promise.reject("ERR_HONORPUSH_CONTEXT", "Cannot get the application context", (Exception) null);
                        return null;
                    }
                }
                Object object = HonorPushBridge.lock;
                // The logging flag is updated before the process and support checks, so it takes
                // effect even when initialization is skipped and the promise resolves with null.
                HonorPushBridge.loggingEnabled = isLoggingEnabled;
                Context appContext = reactContext.getApplicationContext();
                // If the application context is not an Application instance, the stored
                // application is left as it was, possibly null.
                Application app = appContext instanceof Application ? (Application) appContext : null;
                // Storing the application lets later calls fall back to it when the React context
                // is gone.
                if (app != null) {
                    HonorPushBridge.application = app;
                }
                // If getApplicationContext returned null, this throws NullPointerException before
                // any system service lookup.
                appContext.getClass();
                // "activity" is the ActivityManager service name. A null or differently typed
                // result counts as missing.
                Object systemService = appContext.getSystemService("activity");
                ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
                boolean isMainProcess;
                // Without an ActivityManager the process is assumed to be the main one.
                if (activityManager == null) {
                    isMainProcess = true;
                } else {
                    int myPid = android.os.Process.myPid();
                    String processName = null;
                    // API 28 and later read the process name directly. Older versions search the
                    // running processes for this pid, and the name stays null if none matches.
                    if (Build.VERSION.SDK_INT >= 28) {
                        processName = Application.getProcessName();
                    } else {
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        if (processes != null) {
                            Iterable iterable = processes;
                            ActivityManager.RunningAppProcessInfo candidate = null;
                            // Takes the first entry whose pid equals this process's pid, and
                            // ignores any later entries with the same pid.
                            for (Object element : iterable) {
                                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) element;
                                if (info.pid == myPid) {
                                    candidate = info;
                                    break;
                                }
                            }
                            if (candidate != null) {
                                processName = candidate.processName;
                            }
                        }
                    }
                    // The outcome is whatever AnimatorUtils.matches returns when given this
                    // process name and the package name. Before API 28 the process name can be
                    // null here.
                    isMainProcess = AnimatorUtils.matches(processName, appContext.getPackageName());
                }
                // Other processes resolve with null rather than reject, so callers see success
                // without any initialization.
                if (!isMainProcess) {
                    HonorPushBridge.logDebug("Skip Honor push initialization in non-main process");
                    promise.resolve((Object) null);
                    return Unit.INSTANCE;
                }
                HonorPushClient instance = HonorPushClient.getInstance();
                // Unsupported devices also resolve with null.
                if (!instance.checkSupportHonorPush(appContext)) {
                    HonorPushBridge.logDebug("Honor push is not supported on this device");
                    promise.resolve((Object) null);
                    return Unit.INSTANCE;
                }
                try {
                    // Only an exception from init leads to rejection. A non-main process and an
                    // unsupported device both resolve instead.
                    instance.init(appContext, true);
                    // tokenRequested is set only after init returns without throwing. On an
                    // exception the promise is rejected with ERR_HONORPUSH_INITIALIZE instead.
                    HonorPushBridge.tokenRequested = true;
                    promise.resolve((Object) null);
                } catch (Exception e) {
                    // The caught exception is passed as the rejection's cause, and tokenRequested
                    // keeps its previous value.
                    promise.reject("ERR_HONORPUSH_INITIALIZE", "Failed to initialize Honor push", e);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
