/*
 * Table turning SwitchedMode ordinals into switch labels, built once when the class loads.
 */
package unnamed;

public abstract class SwitchMapHolder {
    // Maps enum ordinals to switch case labels.
    public static final int[] $SwitchMap$unnamed$SwitchedMode;

    static {
        // Sized to the enum, so ordinal 0 maps to 1, ordinal 1 maps to 2 and any other ordinal
        // maps to 0.
        int[] mapping = new int[SwitchedMode.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$SwitchedMode = mapping;
    }
}
