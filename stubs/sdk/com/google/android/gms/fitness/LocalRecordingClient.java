package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.LocalBucket;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in (see FitnessLocal): keeps the subscribed data types for the process. No device recorder
 * runs behind it, so a read of a subscribed type yields its time buckets with no data points, and
 * a read or unsubscribe of a type that is not subscribed fails.
 */
public final class LocalRecordingClient {
    private static final Set<LocalDataType> subscriptions = Collections.synchronizedSet(new HashSet<>());

    public Task<Void> subscribe(LocalDataType dataType) {
        subscriptions.add(dataType);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(LocalDataType dataType) {
        return subscriptions.remove(dataType) ? Tasks.forResult(null) : Tasks.forException(notSubscribed(dataType));
    }

    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        if (!subscriptions.contains(request.dataType)) {
            return Tasks.forException(notSubscribed(request.dataType));
        }
        List<LocalBucket> buckets = new ArrayList<>();
        for (long start = request.startMs; start < request.endMs; start += request.bucketMs) {
            buckets.add(new LocalBucket(Collections.singletonList(new LocalDataSet(Collections.emptyList()))));
        }
        return Tasks.forResult(new LocalDataReadResponse(buckets));
    }

    private static Exception notSubscribed(LocalDataType dataType) {
        return new IllegalStateException("Not subscribed to " + dataType.name);
    }
}
