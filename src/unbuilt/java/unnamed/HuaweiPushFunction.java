/*
 * Adapts Huawei push operations to a two-argument callback chosen by kind. Kind 0 forwards an
 * event name and map to the module. The other kinds take an argument array and a promise. They
 * first resolve a Context: the module's current context is tried, then the application cached in
 * HuaweiPushHelper. They then turn push on or off, fetch the registration id or token, initialize,
 * subscribe to or unsubscribe from a topic, or set auto-init. Results and errors go back through
 * the promise, either directly or through HMS task callbacks. Initialization (kind 5) also updates
 * shared static state in HuaweiPushHelper that other kinds read.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.huawei.hms.push.HmsMessaging;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HuaweiPushFunction implements Function2 {

  /**
   * Selects the switch branch in invoke; kinds above 7 all run the auto-init branch.
   */
  public final int kind;

  public final PushModule module;

  public HuaweiPushFunction(PushModule module, int kind) {
    this.kind = kind;
    this.module = module;
  }

  @Override
  public final Object invoke(Object first, Object second) {
    switch (this.kind) {
      case 0: {
        String eventName = (String) first;
        Map data = (Map) second;
        // Forces NullPointerException on null arguments before the event is sent.
        eventName.getClass();
        data.getClass();
        module.sendEvent(eventName, data);
        return Unit.INSTANCE;
      }

      case 1: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        // Falls back to the cached application when the module has no current context.
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            // Returns null instead of Unit without touching the promise.
            return null;
          }
        }
        // Completion is reported through PromiseCompletion kind 0; subscribe and unsubscribe use
        // kinds 2 and 1.
        HmsMessaging.getInstance(context.getApplicationContext()).turnOffPush().a(new PromiseCompletion(promise, 0));
        return Unit.INSTANCE;
      }

      case 2: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        ContextWrapper wrapper = module.getAppContext().contextHolder.currentContext();
        if (wrapper == null) {
          wrapper = HuaweiPushHelper.application;
        }
        // The fallback result is passed on without a null check here, unlike the sibling branches.
        HuaweiPushHelper.getRegistrationId(wrapper, promise);
        return Unit.INSTANCE;
      }

      case 3: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        ContextWrapper wrapper = module.getAppContext().contextHolder.currentContext();
        if (wrapper == null) {
          wrapper = HuaweiPushHelper.application;
          if (wrapper == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        HuaweiPushHelper.fetchToken(wrapper, promise);
        return Unit.INSTANCE;
      }

      case 4: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        HmsMessaging.getInstance(context.getApplicationContext()).turnOnPush().a(new PushEnableCallback(13, context, promise));
        return Unit.INSTANCE;
      }

      case 5: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        // Unboxing throws if args[0] is null, and the cast throws if it is not a Boolean.
        boolean debugEnabled = (Boolean) args[0];
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        // Stored in shared static state, so it affects every later helper call in the process.
        HuaweiPushHelper.debugEnabled = debugEnabled;
        Context applicationContext = context.getApplicationContext();
        Application application = applicationContext instanceof Application
            ? (Application) applicationContext : null;
        if (application != null) {
          // Caches the application so later calls without a current context still find one.
          HuaweiPushHelper.application = application;
        }
        applicationContext.getClass();
        String processName;
        // API 28 and later can read the process name directly. Earlier versions search the running
        // processes for the entry whose pid matches this one.
        if (Build.VERSION.SDK_INT >= 28) {
          processName = Application.getProcessName();
        } else {
          Object systemService = applicationContext.getSystemService("activity");
          ActivityManager activityManager = systemService instanceof ActivityManager
              ? (ActivityManager) systemService : null;
          if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
              int myPid = android.os.Process.myPid();
              Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
              ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
              while (true) {
                if (!it.hasNext()) {
                  runningAppProcessInfo = null;
                  break;
                }
                runningAppProcessInfo = it.next();
                if (runningAppProcessInfo.pid == myPid) {
                  break;
                }
              }
              if (runningAppProcessInfo != null) {
                processName = runningAppProcessInfo.processName;
              } else {
                processName = null;
              }
            } else {
              processName = null;
            }
          } else {
            processName = null;
          }
        }
        // Only the main process, whose name equals the package name, initializes; other processes
        // resolve with null. An unknown (null) name also counts as not main.
        if (!ObjectChecks.areEqual(applicationContext.getPackageName(), processName)) {
          HuaweiPushHelper.logDebug("Skip Huawei push initialization in non-main process");
          promise.resolve((Object) null);
        } else {
          String appId = HuaweiPushHelper.readAppId(applicationContext);
          // A null or blank appId rejects with ERR_HWPUSH_MISSING_APP_ID, and no shared state
          // changes.
          if (appId != null && !TextChecks.isBlank(appId)) {
            HuaweiPushHelper.appId = appId;
            // appId and tokenFetched are set before the asynchronous token request starts.
            HuaweiPushHelper.tokenFetched = true;
            HuaweiPushHelper.getTokenAsync(applicationContext, new LocationResolver(promise, 2), new PushTokenCallback(promise, 1));
          } else {
            promise.reject("ERR_HWPUSH_MISSING_APP_ID", "Huawei push appId is missing from agconnect-services.json", null);
          }
        }
        return Unit.INSTANCE;
      }

      case 6: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        String topic = (String) args[0];
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        topic.getClass();
        // Blank topics are rejected before any HMS call; the same check guards unsubscribe.
        if (TextChecks.isBlank(topic)) {
          promise.reject("ERR_HWPUSH_INVALID_TOPIC", "Huawei push topic is required", null);
        } else {
          HmsMessaging.getInstance(context.getApplicationContext()).subscribe(topic).a(new PromiseCompletion(promise, 2));
        }
        return Unit.INSTANCE;
      }

      case 7: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        String topic = (String) args[0];
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        topic.getClass();
        if (TextChecks.isBlank(topic)) {
          promise.reject("ERR_HWPUSH_INVALID_TOPIC", "Huawei push topic is required", null);
        } else {
          HmsMessaging.getInstance(context.getApplicationContext()).unsubscribe(topic).a(new PromiseCompletion(promise, 1));
        }
        return Unit.INSTANCE;
      }

      default: {
        Object[] args = (Object[]) first;
        PushPromise promise = (PushPromise) second;
        args.getClass();
        promise.getClass();
        boolean autoInitEnabled = (Boolean) args[0];
        Context context = module.getAppContext().contextHolder.currentContext();
        if (context == null) {
          context = HuaweiPushHelper.application;
          if (context == null) {
            AppLogger.report("Cannot get the application context");
            return null;
          }
        }
        // This branch never rejects. Success resolves with (0, true) and any exception resolves
        // with (-1, false).
        try {
          HmsMessaging.getInstance(context.getApplicationContext()).setAutoInitEnabled(autoInitEnabled);
          promise.resolveWith(HuaweiPushHelper.buildResultMap(0, true));
        } catch (Exception e) {
          promise.resolveWith(HuaweiPushHelper.buildResultMap(-1, false));
        }
        return Unit.INSTANCE;
      }
    }
  }
}
