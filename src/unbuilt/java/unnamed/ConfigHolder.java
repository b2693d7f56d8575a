/*
 * Holds a singleton instance and one ConfigState created once when the class initializes.
 */
package unnamed;

public final class ConfigHolder {

    public final static ConfigHolder INSTANCE = new ConfigHolder();
    public final static ConfigState stateHolder = ConfigStates.create(new PositionCallback(13, (byte) 0), new ContextSetup(14));
}
