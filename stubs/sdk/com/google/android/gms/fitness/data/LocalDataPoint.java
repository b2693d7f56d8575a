package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): one recorded value over a span. */
public final class LocalDataPoint {
    private final LocalDataType dataType;
    private final long startMs;
    private final long endMs;
    private final Map<LocalField, LocalValue> values;

    public LocalDataPoint(LocalDataType dataType, long startMs, long endMs, Map<LocalField, LocalValue> values) {
        this.dataType = dataType;
        this.startMs = startMs;
        this.endMs = endMs;
        this.values = values;
    }

    public LocalDataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMs, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMs, TimeUnit.MILLISECONDS);
    }

    public LocalValue getValue(LocalField field) {
        return values.get(field);
    }
}
