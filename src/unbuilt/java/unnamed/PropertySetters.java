/*
 * Setter callbacks for the props of an Expo image view wrapper and an Expo maps view, combined
 * into one Function2 class. Each shared static instance carries a case index, and invoke casts the
 * first argument to the view and the second to the prop value, applies it, and returns Unit. Many
 * branches replace a null value with a fixed default before calling the view's setter, so clearing
 * a prop restores that default instead of passing null. Passing the wrong view type for an index
 * fails with ClassCastException.
 */
package unnamed;

import expo.modules.image.ExpoImageViewWrapper;
import expo.modules.image.enums.ContentFit;
import expo.modules.image.records.CachePolicy;
import expo.modules.image.records.ContentPosition;
import expo.modules.image.records.DecodeFormat;
import expo.modules.image.records.ImageTransition;
import expo.modules.maps.ExpoMapsView;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PropertySetters implements Function2 {
    /**
     * Indexes 0 to 12 expect an ExpoImageViewWrapper; 13 to 28 and the default branch expect an
     * ExpoMapsView.
     */
    public static final PropertySetters cachePolicySetter = new PropertySetters(0);
    public static final PropertySetters recyclingKeySetter = new PropertySetters(1);
    public static final PropertySetters allowDownscalingSetter = new PropertySetters(2);
    public static final PropertySetters autoplaySetter = new PropertySetters(3);
    public static final PropertySetters decodeFormatSetter = new PropertySetters(4);
    public static final PropertySetters contentFitSetter = new PropertySetters(5);
    public static final PropertySetters placeholderContentFitSetter = new PropertySetters(6);
    public static final PropertySetters contentPositionSetter = new PropertySetters(7);
    public static final PropertySetters blurRadiusSetter = new PropertySetters(8);
    public static final PropertySetters transitionSetter = new PropertySetters(9);
    public static final PropertySetters tintColorSetter = new PropertySetters(10);
    public static final PropertySetters svgVariablesSetter = new PropertySetters(11);
    public static final PropertySetters placeholdersSetter = new PropertySetters(12);
    public static final PropertySetters rotateEnabledSetter = new PropertySetters(13);
    public static final PropertySetters scrollEnabledSetter = new PropertySetters(14);
    public static final PropertySetters toolbarEnabledSetter = new PropertySetters(15);
    public static final PropertySetters zoomEnabledSetter = new PropertySetters(16);
    public static final PropertySetters pitchEnabledSetter = new PropertySetters(17);
    public static final PropertySetters poiClickEnabledSetter = new PropertySetters(18);
    public static final PropertySetters showsIndoorsSetter = new PropertySetters(19);
    public static final PropertySetters showsUserLocationSetter = new PropertySetters(20);
    public static final PropertySetters followsUserLocationSetter = new PropertySetters(21);
    public static final PropertySetters noOpSetter = new PropertySetters(22);
    public static final PropertySetters initialRegionSetter = new PropertySetters(23);
    public static final PropertySetters stringNoOpSetter = new PropertySetters(24);
    public static final PropertySetters mapPaddingSetter = new PropertySetters(25);
    public static final PropertySetters markersSetter = new PropertySetters(26);
    public static final PropertySetters polylinesSetter = new PropertySetters(27);
    public static final PropertySetters circlesSetter = new PropertySetters(28);
    /**
     * Index 29 has no case of its own and is handled by the default branch, as is any index above
     * 29 or below 0.
     */
    public static final PropertySetters showsBuildingsSetter = new PropertySetters(29);

    public final int caseIndex;

    public PropertySetters(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * Every branch checks the view for null with getClass() before applying anything; the value is
     * null-checked only for markers, polylines and circles.
     */
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.caseIndex) {
            case 0:
                ExpoImageViewWrapper self = (ExpoImageViewWrapper) arg0;
                CachePolicy value = (CachePolicy) arg1;
                self.getClass();
                // A missing cache policy falls back to DISK.
                if (value == null) {
                    value = CachePolicy.DISK;
                }
                self.setCachePolicy$expo_image_release(value);
                return Unit.INSTANCE;
            case 1:
                ExpoImageViewWrapper self2 = (ExpoImageViewWrapper) arg0;
                String key = (String) arg1;
                self2.getClass();
                self2.setRecyclingKey(key);
                return Unit.INSTANCE;
            case 2:
                ExpoImageViewWrapper self3 = (ExpoImageViewWrapper) arg0;
                Boolean allowDownscaling = (Boolean) arg1;
                self3.getClass();
                // Only an explicit false turns downscaling off; null and true both turn it on.
                self3.setAllowDownscaling$expo_image_release(!Equality.areEqual(allowDownscaling, Boolean.FALSE));
                return Unit.INSTANCE;
            case 3:
                ExpoImageViewWrapper self4 = (ExpoImageViewWrapper) arg0;
                Boolean autoplay = (Boolean) arg1;
                self4.getClass();
                // Same rule as downscaling: null means autoplay on, and only false turns it off.
                self4.setAutoplay$expo_image_release(!Equality.areEqual(autoplay, Boolean.FALSE));
                return Unit.INSTANCE;
            case 4:
                ExpoImageViewWrapper self5 = (ExpoImageViewWrapper) arg0;
                DecodeFormat decodeFormat = (DecodeFormat) arg1;
                self5.getClass();
                // A null decode format becomes ARGB_8888.
                if (decodeFormat == null) {
                    decodeFormat = DecodeFormat.ARGB_8888;
                }
                self5.setDecodeFormat$expo_image_release(decodeFormat);
                return Unit.INSTANCE;
            case 5:
                ExpoImageViewWrapper self6 = (ExpoImageViewWrapper) arg0;
                ContentFit contentFit = (ContentFit) arg1;
                self6.getClass();
                // The main content fit defaults to Cover when null.
                if (contentFit == null) {
                    contentFit = ContentFit.Cover;
                }
                self6.setContentFit$expo_image_release(contentFit);
                return Unit.INSTANCE;
            case 6:
                ExpoImageViewWrapper self7 = (ExpoImageViewWrapper) arg0;
                ContentFit placeholderContentFit = (ContentFit) arg1;
                self7.getClass();
                // The placeholder fit defaults to ScaleDown, not Cover, so the two fit props clear
                // to different values.
                if (placeholderContentFit == null) {
                    placeholderContentFit = ContentFit.ScaleDown;
                }
                self7.setPlaceholderContentFit$expo_image_release(placeholderContentFit);
                return Unit.INSTANCE;
            case 7:
                ExpoImageViewWrapper self8 = (ExpoImageViewWrapper) arg0;
                ContentPosition value2 = (ContentPosition) arg1;
                self8.getClass();
                if (value2 == null) {
                    // A null position becomes the Companion's center; the Companion is checked for
                    // null before center is read.
                    ContentPosition.Companion.getClass();
                    value2 = ContentPosition.center;
                }
                self8.setContentPosition$expo_image_release(value2);
                return Unit.INSTANCE;
            case 8:
                ExpoImageViewWrapper self9 = (ExpoImageViewWrapper) arg0;
                Integer value3 = (Integer) arg1;
                self9.getClass();
                // Zero or negative radii are sent as null, the same as a missing one, so 0 or -3
                // clears the blur while 5 is passed through unchanged.
                self9.setBlurRadius$expo_image_release((value3 == null || value3.intValue() <= 0) ? null : value3);
                return Unit.INSTANCE;
            case 9:
                ExpoImageViewWrapper self10 = (ExpoImageViewWrapper) arg0;
                ImageTransition value4 = (ImageTransition) arg1;
                self10.getClass();
                // Transition, tint color and SVG variables are passed on as given, null included,
                // with no default put in.
                self10.setTransition$expo_image_release(value4);
                return Unit.INSTANCE;
            case 10:
                ExpoImageViewWrapper self11 = (ExpoImageViewWrapper) arg0;
                Integer value5 = (Integer) arg1;
                self11.getClass();
                self11.setTintColor$expo_image_release(value5);
                return Unit.INSTANCE;
            case 11:
                ExpoImageViewWrapper self12 = (ExpoImageViewWrapper) arg0;
                Map map = (Map) arg1;
                self12.getClass();
                self12.setSvgVariables$expo_image_release(map);
                return Unit.INSTANCE;
            case 12:
                ExpoImageViewWrapper self13 = (ExpoImageViewWrapper) arg0;
                List value6 = (List) arg1;
                self13.getClass();
                // A null placeholder list is replaced by ij3.a, so the setter is never given null.
                self13.setPlaceholders$expo_image_release(value6 == null ? ij3.a : value6);
                return Unit.INSTANCE;
            case 13:
                ExpoMapsView self14 = (ExpoMapsView) arg0;
                Boolean enabled = (Boolean) arg1;
                self14.getClass();
                // From here through case 19, a null value defaults the map toggle to true.
                self14.setRotateEnabled(enabled != null ? enabled.booleanValue() : true);
                return Unit.INSTANCE;
            case 14:
                ExpoMapsView self15 = (ExpoMapsView) arg0;
                Boolean enabled2 = (Boolean) arg1;
                self15.getClass();
                self15.setScrollEnabled(enabled2 != null ? enabled2.booleanValue() : true);
                return Unit.INSTANCE;
            case 15:
                ExpoMapsView self16 = (ExpoMapsView) arg0;
                Boolean enabled3 = (Boolean) arg1;
                self16.getClass();
                self16.setToolbarEnabled(enabled3 != null ? enabled3.booleanValue() : true);
                return Unit.INSTANCE;
            case 16:
                ExpoMapsView self17 = (ExpoMapsView) arg0;
                Boolean enabled4 = (Boolean) arg1;
                self17.getClass();
                self17.setZoomEnabled(enabled4 != null ? enabled4.booleanValue() : true);
                return Unit.INSTANCE;
            case 17:
                ExpoMapsView self18 = (ExpoMapsView) arg0;
                Boolean enabled5 = (Boolean) arg1;
                self18.getClass();
                self18.setPitchEnabled(enabled5 != null ? enabled5.booleanValue() : true);
                return Unit.INSTANCE;
            case 18:
                ExpoMapsView self19 = (ExpoMapsView) arg0;
                Boolean enabled6 = (Boolean) arg1;
                self19.getClass();
                self19.setPoiClickEnabled(enabled6 != null ? enabled6.booleanValue() : true);
                return Unit.INSTANCE;
            case 19:
                ExpoMapsView self20 = (ExpoMapsView) arg0;
                Boolean show = (Boolean) arg1;
                self20.getClass();
                self20.setShowsIndoors(show != null ? show.booleanValue() : true);
                return Unit.INSTANCE;
            case 20:
                ExpoMapsView self21 = (ExpoMapsView) arg0;
                Boolean show2 = (Boolean) arg1;
                self21.getClass();
                // Showing and following the user location default to false when null, unlike the
                // other map toggles.
                self21.setShowsUserLocation(show2 != null ? show2.booleanValue() : false);
                return Unit.INSTANCE;
            case 21:
                ExpoMapsView self22 = (ExpoMapsView) arg0;
                Boolean follows = (Boolean) arg1;
                self22.getClass();
                self22.setFollowsUserLocation(follows != null ? follows.booleanValue() : false);
                return Unit.INSTANCE;
            // Returns Unit after the view null check and leaves the view unchanged.
            case 22:
                ExpoMapsView self23 = (ExpoMapsView) arg0;
                Boolean bool = (Boolean) arg1;
                self23.getClass();
                return Unit.INSTANCE;
            case 23:
                ExpoMapsView self24 = (ExpoMapsView) arg0;
                Map map2 = (Map) arg1;
                self24.getClass();
                // The region map, like map padding below, is passed on as given, null included.
                self24.setInitialRegion(map2);
                return Unit.INSTANCE;
            // Like case 22, only the view is checked, and the String changes nothing.
            case 24:
                ExpoMapsView self25 = (ExpoMapsView) arg0;
                String str = (String) arg1;
                self25.getClass();
                return Unit.INSTANCE;
            case 25:
                ExpoMapsView self26 = (ExpoMapsView) arg0;
                Map map3 = (Map) arg1;
                self26.getClass();
                self26.setMapPadding(map3);
                return Unit.INSTANCE;
            case 26:
                ExpoMapsView self27 = (ExpoMapsView) arg0;
                List markers = (List) arg1;
                self27.getClass();
                // A null list throws NullPointerException here, before the view is touched; the
                // same holds for polylines and circles.
                markers.getClass();
                self27.setMarkers(markers);
                return Unit.INSTANCE;
            case 27:
                ExpoMapsView self28 = (ExpoMapsView) arg0;
                List polylines = (List) arg1;
                self28.getClass();
                polylines.getClass();
                self28.setPolylines(polylines);
                return Unit.INSTANCE;
            case 28:
                ExpoMapsView self29 = (ExpoMapsView) arg0;
                List circles = (List) arg1;
                self29.getClass();
                circles.getClass();
                self29.setCircles(circles);
                return Unit.INSTANCE;
            // Used by showsBuildingsSetter (index 29); a null value defaults to showing buildings.
            default:
                ExpoMapsView self30 = (ExpoMapsView) arg0;
                Boolean shows = (Boolean) arg1;
                self30.getClass();
                self30.setShowsBuildings(shows != null ? shows.booleanValue() : true);
                return Unit.INSTANCE;
        }
    }
}
