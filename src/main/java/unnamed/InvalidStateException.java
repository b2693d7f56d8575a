/*
 * Unchecked exception signalling an invalid state, carrying only a message.
 */
package unnamed;

public final class InvalidStateException extends RuntimeException {
    public InvalidStateException(String message) {
        super(message);
    }
}
