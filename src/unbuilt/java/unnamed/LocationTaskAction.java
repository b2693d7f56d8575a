/*
 * Runs one of four location-module operations chosen by the action value given at construction:
 * completing a pending permission result after an activity result, registering a background
 * location task, unregistering it, or running the handle's consumer lookup. invoke casts its two
 * arguments to the types the chosen action expects, so callers must pass matching values. The
 * register and unregister paths both fetch the task manager from the module through getValue and
 * resolve a consumer class through the handle's resolver before calling it.
 */
package unnamed;

import android.app.Activity;
import android.location.LocationManager;

import expo.modules.location.next.LocationUpdatesHandle;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LocationTaskAction implements Function2<Object, Object, Object> {
    public final int action;
    public final LocationModule module;

    /**
     * action picks the branch in invoke: 0, 1 and 2 have their own cases, and any other value runs
     * the default.
     */
    public LocationTaskAction(LocationModule locationModule, int action) {
        this.action = action;
        this.module = locationModule;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.action) {
            case 0: {
                Activity attachedActivity = (Activity) object;
                EventObject event = (EventObject) object2;
                // These getClass calls throw NullPointerException on null arguments before any
                // work is done.
                attachedActivity.getClass();
                event.getClass();

                // Results with any other request code return Unit without touching the pending
                // result.
                if (event.requestCode == 1492) {
                    PendingResult onUserResult = this.module.pendingPermissionResult;
                    // With no pending result there is nothing to complete.
                    if (onUserResult != null) {
                        LocationManager locationManager = this.module.locationManager;
                        if (locationManager != null) {
                            onUserResult.complete(LocationUtils.getLocationState(locationManager));
                        } else {
                            // A missing locationManager goes to throwUninitialized; the throw null
                            // after it keeps this branch from reaching the return.
                            AnimatorUtils.throwUninitialized("locationManager");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object[] args = (Object[]) object;
                Callback2 promise = (Callback2) object2;
                args.getClass();
                promise.getClass();
                LocationUpdatesHandle handle = (LocationUpdatesHandle) (Object) promise;
                // The background location checks run first, so a task is registered only after
                // verify returns.
                BackgroundLocationChecks.verify(LocationModule.access(this.module));
                TaskManager taskManager = (TaskManager) this.module.taskManager.getValue();
                taskManager.getClass();
                TaskConsumerResolver resolver = handle.e;
                ConsumerLookup appContainer = resolver.resolve(taskManager, handle.c);
                // Without a registered consumer the resolver's fallback is used
                Class<?> taskService = (Class<?>) (!(appContainer instanceof ConsumerFound) ? resolver.fallback() : appContainer)
                        .require("getLocationTaskConsumerClass");

                // Parameters from the handle become a plain map that registerTask stores with the
                // consumer class.
                Map nativeMap = handle.d.toBackgroundUpdatesParameters().toMap();

                TaskManager taskManager2 = (TaskManager) this.module.taskManager.getValue();
                taskManager2.registerTask(handle.c, taskService, nativeMap);

                return Unit.INSTANCE;
            }
            case 2: {
                Object[] args = (Object[]) object;
                Callback2 promise = (Callback2) object2;
                args.getClass();
                promise.getClass();
                LocationUpdatesHandle handle = (LocationUpdatesHandle) (Object) promise;
                TaskConsumerResolver resolver = handle.e;
                TaskManager taskManager = (TaskManager) this.module.taskManager.getValue();
                String str = handle.c;
                ConsumerLookup lookup = resolver.resolve(taskManager, str);

                // Only a found consumer is unregistered; any other lookup result leaves the task
                // manager untouched.
                if (lookup instanceof ConsumerFound) {
                    TaskManager taskManager2 = (TaskManager) this.module.taskManager.getValue();
                    taskManager2.unregisterTask(str, (Class) ((ConsumerFound) lookup).consumerClass);
                }

                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) object;
                Callback2 promise = (Callback2) object2;
                args.getClass();
                promise.getClass();
                LocationUpdatesHandle handle = (LocationUpdatesHandle) (Object) promise;
                handle.e.resolve((TaskManager) this.module.taskManager.getValue(), handle.c);
                return Unit.INSTANCE;
            }
        }
    }

}
