/*
 * Holds one shared NodeKeyHolder, built from HolderFactory(21) when the class loads.
 */
package unnamed;

public abstract class DefaultHolder {
    public static final NodeKeyHolder DEFAULT_INSTANCE;

    static {
        HolderFactory f = new HolderFactory(21);
        DEFAULT_INSTANCE = new NodeKeyHolder(f);
    }
}
