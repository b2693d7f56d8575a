package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.google.android.gms.fitness.data.LocalBucket;
import com.google.android.gms.fitness.data.LocalDataPoint;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.data.LocalField;
import com.google.android.gms.fitness.data.LocalValue;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in (see FitnessLocal): keeps the subscribed data types for the process and records what the
 * device measures for them. Steps come from the device's step counter (Sensor.TYPE_STEP_COUNTER):
 * while TYPE_STEP_COUNT_DELTA is subscribed, each reading after the first records the steps since
 * the one before, over the time between the two. Distance and calories have no sensor of the device
 * behind them, so they record nothing, as steps do on a device without a step counter. A read sums a
 * subscribed type's points per time bucket (a point counts in the bucket its reading falls in) into
 * one point over the bucket; a bucket with none has no point. A read or unsubscribe of a type that is
 * not subscribed fails.
 */
public final class LocalRecordingClient {
    private static final Set<LocalDataType> subscriptions = Collections.synchronizedSet(new HashSet<>());
    private static final List<LocalDataPoint> recorded = Collections.synchronizedList(new ArrayList<>());
    private static SensorManager sensorManager;
    private static SensorEventListener stepCounter;

    private final Context context;

    LocalRecordingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> subscribe(LocalDataType dataType) {
        subscriptions.add(dataType);
        if (dataType == LocalDataType.TYPE_STEP_COUNT_DELTA) {
            recordSteps();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(LocalDataType dataType) {
        if (!subscriptions.remove(dataType)) {
            return Tasks.forException(notSubscribed(dataType));
        }
        synchronized (LocalRecordingClient.class) {
            if (dataType == LocalDataType.TYPE_STEP_COUNT_DELTA && stepCounter != null) {
                sensorManager.unregisterListener(stepCounter);
                stepCounter = null;
            }
        }
        return Tasks.forResult(null);
    }

    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        if (!subscriptions.contains(request.dataType)) {
            return Tasks.forException(notSubscribed(request.dataType));
        }
        LocalField field = request.dataType.getFields().get(0);
        List<LocalBucket> buckets = new ArrayList<>();
        for (long start = request.startMs; start < request.endMs; start += request.bucketMs) {
            long end = Math.min(start + request.bucketMs, request.endMs);
            int sum = 0;
            boolean any = false;
            synchronized (recorded) {
                for (LocalDataPoint point : recorded) {
                    long at = point.getEndTime(TimeUnit.MILLISECONDS);
                    if (point.getDataType() == request.dataType && at >= start && at < end) {
                        sum += point.getValue(field).asInt();
                        any = true;
                    }
                }
            }
            List<LocalDataPoint> points = any
                    ? Collections.singletonList(new LocalDataPoint(request.dataType, start, end, Collections.singletonMap(field, new LocalValue(sum))))
                    : Collections.emptyList();
            buckets.add(new LocalBucket(Collections.singletonList(new LocalDataSet(points))));
        }
        return Tasks.forResult(new LocalDataReadResponse(buckets));
    }

    private synchronized static void listen(SensorManager manager, Sensor sensor) {
        if (stepCounter != null) {
            return;
        }
        LocalDataType type = LocalDataType.TYPE_STEP_COUNT_DELTA;
        stepCounter = new SensorEventListener() {
            private float lastCount = -1;
            private long lastMs;

            @Override
            public void onSensorChanged(SensorEvent event) {
                // the counter counts since boot, and an event's time is nanoseconds since boot
                long ms = System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1_000_000;
                if (lastCount >= 0 && event.values[0] > lastCount) {
                    recorded.add(new LocalDataPoint(type, lastMs, ms,
                            Collections.singletonMap(type.getFields().get(0), new LocalValue(event.values[0] - lastCount))));
                }
                lastCount = event.values[0];
                lastMs = ms;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager = manager;
        manager.registerListener(stepCounter, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void recordSteps() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            listen(manager, sensor);
        }
    }

    private static Exception notSubscribed(LocalDataType dataType) {
        return new IllegalStateException("Not subscribed to " + dataType.name);
    }
}
