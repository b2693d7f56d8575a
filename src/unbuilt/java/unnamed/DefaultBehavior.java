/*
 * Final Behavior implementation with an empty body, adding nothing to the interface.
 */
package unnamed;

public final class DefaultBehavior implements Behavior {}
