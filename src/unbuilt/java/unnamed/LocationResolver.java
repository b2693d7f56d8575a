/*
 * Kotlin callback that settles a promise with the value it receives, handled according to mode.
 * Mode 0 resolves with the value as a string. Mode 1 does the same but falls back to
 * HuaweiPushHelper.registrationId when the value is null. Mode 2 resolves with null whatever
 * arrives. Every other mode treats the value as a Location.
 */
package unnamed;

import android.location.Location;

import expo.modules.location.records.LocationResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationResolver implements Function1 {
    public final int mode;
    public final Callback2 promise;

    public LocationResolver(Callback2 promise, int mode) {
        this.mode = mode;
        this.promise = promise;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0: {
                // A value that is not a String fails the cast; null passes through and resolves as
                // null.
                promise.resolve((Object) (String) value);
                break;
            }
            case 1: {
                String str = (String) value;
                if (str == null) {
                    promise.resolve((Object) HuaweiPushHelper.registrationId);
                } else {
                    promise.resolve((Object) str);
                }
                break;
            }
            case 2: {
                promise.resolve((Object) null);
                break;
            }
            default: {
                Location location = (Location) value;
                // A null location rejects the promise, so the caller gets an error rather than an
                // empty result.
                if (location == null) {
                    promise.reject(new RejectionException("Current location is unavailable. Make sure that location services are enabled", null));
                } else {
                    promise.resolve(new LocationResponse(location));
                }
                break;
            }
        }
        // Returns Unit to satisfy Function1; the real outcome goes through the promise.
        return Unit.INSTANCE;
    }
}
