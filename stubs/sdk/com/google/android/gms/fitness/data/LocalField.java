package com.google.android.gms.fitness.data;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): a field of a data type. */
public final class LocalField {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public final String name;
    private final int format;

    LocalField(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
