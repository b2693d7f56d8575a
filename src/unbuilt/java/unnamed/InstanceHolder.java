/*
 * Builds one SharedState when the class loads; its value is created only if
 * FeatureFlags.isEnabled() returns true, otherwise null.
 */
package unnamed;

public final class InstanceHolder {
    public static final SharedState instance;

    static {
        SharedState state = new SharedState();
        state.value = FeatureFlags.isEnabled() ? state.create() : null;
        instance = state;
    }
}
