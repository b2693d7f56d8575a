/*
 * Immutable pairing of a ValueSource with an int index.
 */
package unnamed;

public class ValueIndexPair {
    public final ValueSource source;
    public final int index;

    public ValueIndexPair(ValueSource source, int index) {
        this.source = source;
        this.index = index;
    }
}
