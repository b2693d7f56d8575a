package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/** Stand-in (see com.google.android.gms.fitness.FitnessLocal): the data types the app records. */
public final class LocalDataType {
    public static final LocalDataType TYPE_STEP_COUNT_DELTA = new LocalDataType("com.google.step_count.delta", "steps", LocalField.FORMAT_INT32);
    public static final LocalDataType TYPE_DISTANCE_DELTA = new LocalDataType("com.google.distance.delta", "distance", LocalField.FORMAT_FLOAT);
    public static final LocalDataType TYPE_CALORIES_EXPENDED = new LocalDataType("com.google.calories.expended", "calories", LocalField.FORMAT_FLOAT);

    public final String name;
    private final List<LocalField> fields;

    private LocalDataType(String name, String field, int format) {
        this.name = name;
        this.fields = Collections.singletonList(new LocalField(field, format));
    }

    public List<LocalField> getFields() {
        return fields;
    }
}
