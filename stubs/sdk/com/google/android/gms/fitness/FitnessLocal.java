package com.google.android.gms.fitness;

import android.content.Context;

/**
 * Stand-in for Google Play services' on-device fitness recording (play-services-fitness's local
 * recording API is not served by any registry; the recording itself is a Play services feature of
 * the device). Only the members the app calls are here.
 */
public final class FitnessLocal {
    private FitnessLocal() {
    }

    public static LocalRecordingClient getLocalRecordingClient(Context context) {
        return new LocalRecordingClient(context);
    }
}
