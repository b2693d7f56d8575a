package com.google.android.gms.fitness.data;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): a recorded number. */
public final class LocalValue {
    private final double value;

    public LocalValue(double value) {
        this.value = value;
    }

    /**
     * Both getters convert the stored double whatever the field's format: asInt truncates toward
     * zero and asFloat narrows. The library's getters instead fail on a value that is not in their
     * format.
     */
    public int asInt() {
        return (int) value;
    }

    public float asFloat() {
        return (float) value;
    }
}
