/*
 * Wraps one EnumMap, supplied at construction, in a public final field.
 */
package unnamed;

import java.util.EnumMap;

public final class EnumMapHolder {
    public final EnumMap entries;

    public EnumMapHolder(EnumMap entries) {
        this.entries = entries;
    }
}
