package com.google.android.gms.fitness.data;

import java.util.List;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): the data sets of one time bucket. */
public final class LocalBucket {
    private final List<LocalDataSet> dataSets;

    public LocalBucket(List<LocalDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<LocalDataSet> getDataSets() {
        return dataSets;
    }
}
