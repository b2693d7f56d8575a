package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalBucket;

import java.util.List;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): the buckets of a read. */
public final class LocalDataReadResponse {
    private final List<LocalBucket> buckets;

    public LocalDataReadResponse(List<LocalBucket> buckets) {
        this.buckets = buckets;
    }

    public List<LocalBucket> getBuckets() {
        return buckets;
    }
}
