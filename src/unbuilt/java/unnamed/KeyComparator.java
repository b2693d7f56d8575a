/*
 * Orders KeyedEntry objects by the value keySelector derives from each entry's key, with the two
 * selected values compared by ComparatorUtils.compareValues.
 */
package unnamed;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final int mode;
    public final KeySelector keySelector;

    public KeyComparator(KeySelector keySelector, int mode) {
        this.mode = mode;
        this.keySelector = keySelector;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int mode = this.mode;
        KeySelector keySelector = this.keySelector;
        // Modes 0 and 1 sort ascending; mode 2 and any other value swap the operands, so larger
        // selected keys sort first.
        switch (mode) {
            case 0:
                return ComparatorUtils.compareValues(keySelector.select(((KeyedEntry) obj).getKey()), keySelector.select(((KeyedEntry) obj2).getKey()));
            case 1:
                return ComparatorUtils.compareValues(keySelector.select(((KeyedEntry) obj).getKey()), keySelector.select(((KeyedEntry) obj2).getKey()));
            case 2:
                return ComparatorUtils.compareValues(keySelector.select(((KeyedEntry) obj2).getKey()), keySelector.select(((KeyedEntry) obj).getKey()));
            default:
                return ComparatorUtils.compareValues(keySelector.select(((KeyedEntry) obj2).getKey()), keySelector.select(((KeyedEntry) obj).getKey()));
        }
    }
}
