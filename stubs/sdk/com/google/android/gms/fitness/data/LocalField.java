package com.google.android.gms.fitness.data;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): a field of a data type. */
public final class LocalField {
    public final String name;

    LocalField(String name) {
        this.name = name;
    }
}
