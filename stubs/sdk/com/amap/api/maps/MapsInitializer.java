package com.amap.api.maps;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * Stand-in for the AMap 3D map SDK (the served 3dmap jars are older than the privacy calls the app
 * makes and need native map libraries). In AMap's combined SDK the map's privacy consent also
 * covers location, so this keeps the values for the map and hands them on to the served location SDK.
 */
public final class MapsInitializer {
    public static boolean privacyContained, privacyShown, privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
        AMapLocationClient.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
        AMapLocationClient.updatePrivacyAgree(context, isAgree);
    }
}
