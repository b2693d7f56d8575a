/*
 * Immutable pair of an int event type and a long timestamp. equals, hashCode and toString use only
 * these two fields, so two records holding the same pair are interchangeable, for example as map
 * keys.
 */
package unnamed;

public final class EventRecord {
    public final int eventType;
    public final long eventTimestamp;

    public EventRecord(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if ((obj instanceof EventRecord) && this.eventType == ((EventRecord) obj).eventType) {
                if (this.eventTimestamp == ((EventRecord) obj).eventTimestamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // XOR folds the timestamp's high and low 32-bit halves into one int, e.g. 0x100000005
        // becomes 1 ^ 5 = 4, so both halves affect the hash.
        return ((this.eventType ^ 1000003) * 1000003) ^ ((int) (this.eventTimestamp ^ (this.eventTimestamp >>> 32)));
    }

    @Override
    public final String toString() {
        return "EventRecord{eventType=" + this.eventType + ", eventTimestamp=" + this.eventTimestamp + "}";
    }
}
