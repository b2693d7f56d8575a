/*
 * Dispatches one Kotlin Function1 call on an int fixed at construction. The call either starts or
 * stops a foreground location service, or passes privacy flags to the AMap MapsInitializer. Start
 * and stop share state on the module: the running flag, the two callbacks and the broadcast
 * receiver. They also use static state on LocationUpdateManager: its callback lists, the ping
 * timer flag and its handler. Start registers callbacks and a receiver before sending the start
 * intent. Stop sends the stop intent, then removes the callbacks, unregisters the receiver and
 * clears the flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.amap.api.maps.MapsInitializer;

import expo.modules.amap.LocationService;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs one module action: 0 starts location updates, 1 stops them, 2 sets the privacy notice
 * state, and any other value sets privacy agreement. Returns Unit, or null when no context is
 * available.
 */
public final class ModuleActionHandler implements Function1 {
    /**
     * Fixed for the life of the instance, so every invoke on one instance runs the same branch;
     * args is read only by action 2 and the default branch.
     */
    public final int action;
    /**
     * Its fields record what start has registered, so stop can find and remove the same objects
     * later.
     */
    public final LocationModule2 locationModule2;

    public ModuleActionHandler(LocationModule2 locationModule2, int action) {
        this.action = action;
        this.locationModule2 = locationModule2;
    }

    @Override
    public final Object invoke(Object args) {
        int action = this.action;
        // Stays null unless a start or stop branch finds a context; the privacy branches return
        // Unit directly.
        Unit unit = null;
        LocationModule2 module = this.locationModule2;
        switch (action) {
            case 0:
                {
                    // Start the location service
                    Context context = module.getAppContext().b.f();
                    // Without a context, an error is raised and null is returned.
                    if (context != null) {
                        // Each registration below is checked on its own, so repeating a start only
                        // adds what is missing.
                        if (module.isServiceRunning) {
                            // With the flag set, none of the registrations or the start intent
                            // below run, so a second start only logs.
                            Log.d("ExpoAmap", "Location service is already running");
                        } else {
                            if (module.locationCallback != null) {
                                Log.d("ExpoAmap", "Location callback already registered");
                            } else {
                                // Stored on the module before it is added to the list, so the null
                                // check above sees it on the next start and stop can remove this
                                // exact object.
                                ModuleCallback callback = module.locationCallback = new ModuleCallback(module, 0);
                                // The list is reached through the class, so its size counts
                                // callbacks from every module; a size of 1 right after adding
                                // means this is the only one.
                                CopyOnWriteArrayList locationCallbacks = LocationUpdateManager.locationCallbacks;
                                locationCallbacks.add(callback);
                                Log.d("LocationUpdateManager",
                                        "Location callback added, total callbacks: " + locationCallbacks.size());
                                // Only the first location callback starts the ping timer, and only
                                // if it is not already active.
                                if (locationCallbacks.size() == 1) {
                                    if (LocationUpdateManager.pingTimerActive) {
                                        Log.d("LocationUpdateManager", "Ping timer already active");
                                    } else {
                                        // Set before posting, so if the list later empties and
                                        // refills to one, this path sees the flag and does not
                                        // post a second ping task.
                                        LocationUpdateManager.pingTimerActive = true;
                                        ScheduledTask pingTask = LocationUpdateManager.pingTask = new ScheduledTask(4);
                                        Handler handler = LocationUpdateManager.handler;
                                        long interval = LocationUpdateManager.pingIntervalMs;
                                        // The first run comes after the configured interval; with
                                        // an interval of 5000, the first ping is five seconds
                                        // after this call.
                                        handler.postDelayed(pingTask, interval);
                                        Log.d("LocationUpdateManager",
                                                "Ping timer started with interval: " + interval + "ms");
                                    }
                                }
                                Log.d("ExpoAmap", "Location callback registered successfully");
                            }
                            if (module.pingCallback != null) {
                                Log.d("ExpoAmap", "Ping callback already registered");
                            } else {
                                // Adding a ping callback never starts the timer; the timer is
                                // started only from the location callback path above.
                                ModuleCallback callback = module.pingCallback = new ModuleCallback(module, 1);
                                CopyOnWriteArrayList pingCallbacks = LocationUpdateManager.pingCallbacks;
                                pingCallbacks.add(callback);
                                Log.d("LocationUpdateManager",
                                        "Ping callback added, total ping callbacks: " + pingCallbacks.size());
                                Log.d("ExpoAmap", "Ping callback registered successfully");
                            }
                            if (module.locationReceiver != null) {
                                Log.d("ExpoAmap", "Location receiver already registered");
                            } else {
                                // Kept on the module so the stop branch can unregister this same
                                // receiver object.
                                module.locationReceiver = new ModuleReceiver(module, 3);
                                IntentFilter filter = new IntentFilter("location_update");
                                int sdkInt = Build.VERSION.SDK_INT;
                                ModuleReceiver receiver = module.locationReceiver;
                                // From API 33 the flags overload is used.
                                if (sdkInt >= 33) {
                                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                    context.registerReceiver(receiver, filter);
                                }
                                Log.d("ExpoAmap", "Location receiver registered with action: location_update");
                            }
                            // The intent targets LocationService directly; its action string is
                            // what separates it from the stop request in the next branch.
                            Intent intent = new Intent(context, LocationService.class);
                            intent.setAction("start_location");
                            context.startForegroundService(intent);
                            // The service is marked running only after the start request has been
                            // sent.
                            module.isServiceRunning = true;
                            Log.d("ExpoAmap", "Location service started with both callback and broadcast receiver");
                        }
                        unit = Unit.INSTANCE;
                    } else {
                        ErrorSignals.raise("Cannot get the React Context");
                    }
                    return unit;
                }
            case 1:
                {
                    // Stop the location service
                    Context context = module.getAppContext().b.f();
                    // Same context lookup and null handling as the start branch.
                    if (context != null) {
                        // Stopping when not running does nothing beyond logging.
                        if (!module.isServiceRunning) {
                            Log.d("ExpoAmap", "Location service is not running");
                        } else {
                            // The stop command goes to the same service class through
                            // startService, carrying the stop action instead of the start action.
                            Intent intent = new Intent(context, LocationService.class);
                            intent.setAction("stop_location");
                            context.startService(intent);
                            // The callbacks are removed only after the stop intent has been sent,
                            // and before the receiver is unregistered.
                            LocationModule2.removeLocationCallback(module);
                            LocationModule2.removePingCallback(module);
                            ModuleReceiver receiver = module.locationReceiver;
                            if (receiver != null) {
                                // Unregistering a receiver that is not registered throws
                                // IllegalArgumentException. The exception is logged, and the field
                                // is cleared anyway.
                                try {
                                    context.unregisterReceiver(receiver);
                                } catch (IllegalArgumentException e) {
                                    Log.w("ExpoAmap", "Receiver not registered", e);
                                }
                                // Cleared whether or not unregistering succeeded, so the next
                                // start registers a fresh receiver.
                                module.locationReceiver = null;
                            }
                            // Clearing the flag lets the next start run all of its registrations
                            // and send the start intent again.
                            module.isServiceRunning = false;
                            Log.d("ExpoAmap", "Location service stopped");
                        }
                        unit = Unit.INSTANCE;
                    } else {
                        ErrorSignals.raise("Cannot get the React Context");
                    }
                    return unit;
                }
            case 2:
                {
                    // Privacy notice shown state
                    Object[] arguments = (Object[]) args;
                    // args must be an Object[] holding at least two Booleans; the first is passed
                    // as include, the second as show.
                    Object first = arguments[0];
                    // The casts unbox the values. A null element throws NullPointerException, a
                    // non-Boolean throws ClassCastException, and an array shorter than two throws
                    // ArrayIndexOutOfBoundsException.
                    boolean show = (Boolean) arguments[1];
                    boolean include = (Boolean) first;
                    // Both flags reach the SDK in one call; for args {true, false}, include is
                    // true and show is false.
                    MapsInitializer.updatePrivacyShow(module.getAppContext().b.f(), include, show);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Privacy agreement state
                    Object[] arguments = (Object[]) args;
                    // args[0] must be a Boolean.
                    boolean agreed = (Boolean) arguments[0];
                    // Only the first element is read; for args {true, false}, agreement is set to
                    // true and the second value is ignored.
                    MapsInitializer.updatePrivacyAgree(module.getAppContext().b.f(), agreed);
                    return Unit.INSTANCE;
                }
        }
    }
}
