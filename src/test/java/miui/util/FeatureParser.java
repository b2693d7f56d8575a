package miui.util;

/** The MIUI system class that step history is gated on, as a test sets it: features by name. */
public final class FeatureParser {
    public static final java.util.Map<String, Boolean> features = new java.util.HashMap<>();

    public static boolean getBoolean(String name, boolean defaultValue) {
        Boolean value = features.get(name);
        return value != null ? value : defaultValue;
    }
}
