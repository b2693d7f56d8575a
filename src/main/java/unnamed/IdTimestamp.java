/*
 * Immutable pair of a token string and a long timestamp.
 */
package unnamed;

public final class IdTimestamp {
    public final String token;
    public final long timestamp;

    public IdTimestamp(String token, long timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }
}
