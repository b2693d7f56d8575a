package com.google.android.gms.fitness.data;

import java.util.List;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): the points of one data type. */
public final class LocalDataSet {
    private final List<LocalDataPoint> dataPoints;

    public LocalDataSet(List<LocalDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<LocalDataPoint> getDataPoints() {
        return dataPoints;
    }
}
