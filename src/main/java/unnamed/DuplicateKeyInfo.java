/*
 * Holds a key and the two values that collided on it, and builds an IllegalArgumentException that
 * names both pairings.
 */
package unnamed;

public final class DuplicateKeyInfo {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyInfo(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Returns the exception without throwing it; for key k with values 1 and 2 the message ends
     * "k=1 and k=2".
     */
    public final IllegalArgumentException duplicateKeyError() {
        StringBuilder builder = new StringBuilder("Multiple entries with same key: ")
                .append(key).append("=").append(firstValue).append(" and ").append(key).append("=").append(secondValue);
        return new IllegalArgumentException(builder.toString());
    }
}
