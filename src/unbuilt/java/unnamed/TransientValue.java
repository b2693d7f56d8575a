/*
 * PendingRequest subclass whose toString prefixes its type with {Transient}.
 */
package unnamed;

public final class TransientValue extends PendingRequest {

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientValue(ValueSource valueSource) {
        super(valueSource);
    }
}
