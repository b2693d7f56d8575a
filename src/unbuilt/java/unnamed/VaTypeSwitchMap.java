/*
 * Maps VaType ordinals 0, 1 and 2 to switch labels 1, 2 and 3. The table is sized to the enum, so
 * any further ordinal maps to 0.
 */
package unnamed;

public abstract class VaTypeSwitchMap {
	public static final int[] $SwitchMap$unnamed$VaType;

	static {
		int[] iArr = new int[VaType.values().length];
		try {
			iArr[0] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			iArr[1] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			iArr[2] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		$SwitchMap$unnamed$VaType = iArr;
	}
}
