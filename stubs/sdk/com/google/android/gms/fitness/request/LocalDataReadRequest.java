package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.LocalDataType;

import java.util.concurrent.TimeUnit;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): an aggregate read in time buckets. */
public final class LocalDataReadRequest {
    public final LocalDataType dataType;
    public final long bucketMs;
    public final long startMs;
    public final long endMs;

    private LocalDataReadRequest(Builder builder) {
        this.dataType = builder.dataType;
        this.bucketMs = builder.bucketMs;
        this.startMs = builder.startMs;
        this.endMs = builder.endMs;
    }

    public static final class Builder {
        private LocalDataType dataType;
        private long bucketMs;
        private long startMs;
        private long endMs;

        public Builder aggregate(LocalDataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            this.bucketMs = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            this.startMs = unit.toMillis(start);
            this.endMs = unit.toMillis(end);
            return this;
        }

        public LocalDataReadRequest build() {
            if (dataType == null || bucketMs <= 0 || endMs < startMs) {
                throw new IllegalStateException("An aggregate type, a bucket and a time range are required");
            }
            return new LocalDataReadRequest(this);
        }
    }
}
