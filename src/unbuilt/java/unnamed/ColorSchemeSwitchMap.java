/*
 * Maps each ExpoColorScheme constant's ordinal to a small case number, DARK to 1 and LIGHT to 2.
 * Any other constant keeps slot value 0, and a NoSuchFieldError from a missing constant leaves its
 * slot at 0.
 */
package unnamed;

import expo.modules.ui.ExpoColorScheme;

public abstract class ColorSchemeSwitchMap {
    public static final int[] $SwitchMap$expo$modules$ui$ExpoColorScheme;

    static {
        int[] map = new int[ExpoColorScheme.values().length];
        try {
            map[ExpoColorScheme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ExpoColorScheme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$expo$modules$ui$ExpoColorScheme = map;
    }
}
