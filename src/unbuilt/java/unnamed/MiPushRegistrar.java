/*
 * Handles two operations, chosen by kind, for the Expo MiPush module. Kind 0 registers with MiPush
 * from an argument array. Any other kind returns the current registration id. Both share static
 * state in PushAnalytics: the cached Application, the logger-enabled flag, the last appId and
 * appKey, and the last registration id. Registration runs only in the main process and calls
 * registerPush only when the credentials change.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MiPushRegistrar implements Function1 {
    public final int kind;
    public final ExpoMipushModule owner;

    public MiPushRegistrar(ExpoMipushModule expoMipushModule, int i) {
        this.kind = i;
        this.owner = expoMipushModule;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The array must hold appId, appKey and a non-null Boolean logging flag, in that
                // order. A null flag throws NullPointerException on unboxing.
                Object[] it = (Object[]) obj;
                String appId = (String) it[0];
                String appKey = (String) it[1];
                boolean booleanValue = (Boolean) it[2];
                Context context = this.owner.getAppContext().b.f();
                // Falls back to the Application cached by an earlier call. Without either context,
                // it logs a warning and returns null without registering.
                if (context == null) {
                    context = PushAnalytics.applicationContext;
                    if (context == null) {
                        Logger2.w("Cannot get the application context");
                        return null;
                    }
                }
                // appId is checked before appKey. A blank value of either is reported and the call
                // returns null.
                if (!StringUtils.isBlank(appId)) {
                    if (!StringUtils.isBlank(appKey)) {
                        Context applicationContext = context.getApplicationContext();
                        Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
                        if (application != null) {
                            // Cached so later calls and the registration-id branch have a context
                            // even when the module's context is null.
                            PushAnalytics.applicationContext = application;
                        }
                        // The SDK logger is installed at most once per process, and only when
                        // requested. A later false flag does not remove it.
                        if (booleanValue && !PushAnalytics.enabled) {
                            Application applicationContext2 = PushAnalytics.applicationContext;
                            if (applicationContext2 != null) {
                                Logger.setLogger(applicationContext2, new LoggerBridge(25));
                                PushAnalytics.enabled = true;
                            }
                        }
                        String processName = null;
                        // If the name cannot be resolved it stays null, so it cannot match the
                        // package name and registration is skipped.
                        if (Build.VERSION.SDK_INT >= 28) {
                            processName = Application.getProcessName();
                        } else {
                            Object systemService = applicationContext.getSystemService("activity");
                            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
                            if (activityManager != null) {
                                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                                if (runningAppProcesses != null) {
                                    int myPid = android.os.Process.myPid();
                                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
                                    Iterator<ActivityManager.RunningAppProcessInfo> it2 = runningAppProcesses.iterator();
                                    while (it2.hasNext()) {
                                        ActivityManager.RunningAppProcessInfo next = it2.next();
                                        if (next.pid == myPid) {
                                            runningAppProcessInfo = next;
                                            break;
                                        }
                                    }
                                    if (runningAppProcessInfo != null) {
                                        processName = runningAppProcessInfo.processName;
                                    }
                                }
                            }
                        }
                        // Registration only happens in the main process, whose name equals the package name.
                        if (!AnimatorUtils.areEqual(applicationContext.getPackageName(), processName)) {
                            Log.d("ExpoMiPush", "Skip MiPush registration in non-main process");
                        } else {
                            // The flag is true when either credential differs from the cached
                            // pair, which includes the first call, when the cache is null. The
                            // cache is updated before registering.
                            boolean z = !AnimatorUtils.areEqual(PushAnalytics.appId, appId) || !AnimatorUtils.areEqual(PushAnalytics.appKey, appKey);
                            PushAnalytics.appId = appId;
                            PushAnalytics.appKey = appKey;
                            if (z) {
                                MiPushClient.registerPush(applicationContext, appId, appKey);
                                Log.i("ExpoMiPush", "MiPush registration requested");
                            } else {
                                Log.d("ExpoMiPush", "MiPush already initialized with the same credentials");
                            }
                            // An id may already be known from an earlier registration. The
                            // onRegistrationId event is sent only for a new, non-blank id, so
                            // repeated calls do not send it twice.
                            String regId = MiPushClient.getRegId(applicationContext);
                            if (regId != null && !StringUtils.isBlank(regId) && !AnimatorUtils.areEqual(regId, PushAnalytics.registrationId)) {
                                PushAnalytics.registrationId = regId;
                                PushAnalytics.trackEvent("onRegistrationId", CapacityUtils.of(new Pair<>("registrationId", regId)));
                            }
                        }
                        // Unit is also returned when registration was skipped for a non-main
                        // process.
                        return Unit.INSTANCE;
                    }
                    ErrorReporter.report("MiPush appKey is required");
                    return null;
                }
                ErrorReporter.report("MiPush appId is required");
                return null;
            }
            default: {
                // Unlike kind 0, a missing context is not an error here, and the cached id is used
                // instead.
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    context = PushAnalytics.applicationContext;
                }
                // Prefer the id currently known to the SDK, fall back to the cached one.
                String registrationId = null;
                if (context != null) {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        String regId = MiPushClient.getRegId(applicationContext);
                        if (regId != null && !StringUtils.isBlank(regId)) {
                            registrationId = regId;
                        }
                    }
                }
                if (registrationId == null) {
                    registrationId = PushAnalytics.registrationId;
                }
                // The cache changes only when the SDK's id is new. A value taken from the cache
                // compares equal and leaves it untouched.
                if (registrationId != null && !StringUtils.isBlank(registrationId) && !AnimatorUtils.areEqual(registrationId, PushAnalytics.registrationId)) {
                    PushAnalytics.registrationId = registrationId;
                }
                // Null when neither the SDK nor the cache has an id. The cache is only ever set to
                // non-blank values.
                return registrationId;
            }
        }
    }
}
