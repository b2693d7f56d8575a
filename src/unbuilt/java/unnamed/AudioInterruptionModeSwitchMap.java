/*
 * Builds a static table once, at class load, that turns an InterruptionMode constant's ordinal
 * into a case number from 1 to 4 for switch statements.
 */
package unnamed;

import expo.modules.audio.InterruptionMode;

// Maps InterruptionMode ordinals to switch case indices.
public abstract class AudioInterruptionModeSwitchMap {
    public static final int[] $SwitchMap$expo$modules$audio$InterruptionMode;

    static {
        int[] mapping = new int[InterruptionMode.values().length];
        // Each write is guarded, so a constant absent at runtime leaves its slot at 0, matching no
        // case, and class loading still succeeds.
        try {
            mapping[InterruptionMode.DO_NOT_MIX_PERSISTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InterruptionMode.DO_NOT_MIX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InterruptionMode.DUCK_OTHERS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InterruptionMode.MIX_WITH_OTHERS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$expo$modules$audio$InterruptionMode = mapping;
    }
}
