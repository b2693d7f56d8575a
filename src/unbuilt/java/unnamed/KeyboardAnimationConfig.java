/*
 * Value object for a keyboard animation config in which only hasTranslucentNavigationBar varies;
 * the other settings appear only as constants in hashCode and toString. Equality depends on that
 * flag alone.
 */
package unnamed;

public final class KeyboardAnimationConfig {
    public boolean hasTranslucentNavigationBar;

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof KeyboardAnimationConfig) {
                if (this.hasTranslucentNavigationBar == ((KeyboardAnimationConfig) o).hasTranslucentNavigationBar) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The combined constant is the same for every instance, so two hashCodes differ only
        // through Boolean.hashCode of the flag, which keeps hashCode consistent with equals.
        return Boolean.hashCode(this.hasTranslucentNavigationBar) + HashUtils.combine(1, HashUtils.combine(8, Integer.hashCode(519) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("KeyboardAnimationCallbackConfig(persistentInsetTypes=519, deferredInsetTypes=8, dispatchMode=1, hasTranslucentNavigationBar=");
        sb.append(this.hasTranslucentNavigationBar);
        sb.append(')');
        return sb.toString();
    }
}
