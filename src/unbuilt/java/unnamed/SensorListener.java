/*
 * Forwards every sensor event to the given callback and ignores accuracy and flush notifications.
 * The owner context is kept only through a weak reference. getHolder returns the value of a
 * LazyValue that wraps a LazyInitializer given this listener, cast to SensorHandle.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class SensorListener implements SensorEventListener2 {
    public boolean active;
    public final int sensorType;
    public final Function1 callback;
    public final WeakReference ownerRef;
    public final LazyValue lazyHolder;

    public final SensorHandle getHolder() {
        return (SensorHandle) this.lazyHolder.getValue();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onFlushCompleted(Sensor sensor) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // A null event throws NullPointerException here, before the callback runs.
        event.getClass();
        Function1 function = this.callback;
        function.invoke(event);
    }

    public SensorListener(int sensorType, AppContext owner, Function1 callback) {
        // A null owner is rejected with NullPointerException before any field is set.
        owner.getClass();
        this.sensorType = sensorType;
        this.callback = callback;
        this.ownerRef = new WeakReference(owner);
        LazyInitializer initializer = new LazyInitializer(this, 18);
        this.lazyHolder = new LazyValue(initializer);
    }
}
