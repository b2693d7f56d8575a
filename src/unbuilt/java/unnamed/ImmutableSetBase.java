/*
 * Base for immutable hash sets. createFromArray deduplicates elements into an open-addressed table
 * sized by chooseTableSize. It then builds an empty, single-element or table-backed set. equals
 * and hashCode follow the java.util.Set contract, with a hash-code shortcut between two
 * table-backed sets. asList builds a list view on first use and keeps it in a transient field.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public static final int DEFAULT_FLAGS = 0;
    public transient FixedList cachedAsList;

    /**
     * Picks a power-of-two table size that keeps the load at or below 0.7. Size 10 starts from
     * highestOneBit(9) = 8, doubles to 16, and 16 * 0.7 = 11.2 covers 10; size 12 needs 32. Sizes
     * below 2 are treated as 2.
     */
    public static int chooseTableSize(int size) {
        int max = Math.max(size, 2);
        if (max < 751619276) {
            int tableSize = Integer.highestOneBit(max - 1);
            do {
                tableSize += tableSize;
            } while (tableSize * 0.7d < max);
            return tableSize;
        }
        // 751619276 is 0.7 of 2^30, so larger sizes get the cap of 2^30 without the load bound.
        // From 2^30 upward the error is reported and 0 is returned.
        if (max < 1073741824) {
            return 1073741824;
        }
        ErrorReporter.report("collection too large");
        return 0;
    }

    /**
     * Uses the first count slots of elements and rewrites them in place: unique elements move to
     * the front in first-seen order, and the remaining slots become null. A null element is
     * reported with its index, and null is returned instead of a set.
     */
    public static ImmutableSetBase createFromArray(int count, Object... elements) {
        if (count == 0) {
            return RegularSet.EMPTY;
        }
        if (count == 1) {
            Object element = elements[0];
            Objects.requireNonNull(element);
            return new SingletonSet(element);
        }
        int tableSize = chooseTableSize(count);
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        int hashCode = 0;
        int uniqueCount = 0;
        for (int index = 0; index < count; index++) {
            Object element = elements[index];
            if (element == null) {
                Logs.nullElement(StringOutlines.concatInt(index, "at index "));
                return null;
            }
            int elementHash = element.hashCode();
            int probe = HashMixer.smear(elementHash);
            // Linear probing; duplicates are dropped and unique elements compacted to the front.
            while (true) {
                int slot = probe & mask;
                Object existing = table[slot];
                if (existing == null) {
                    elements[uniqueCount] = element;
                    table[slot] = element;
                    // The set hash is the sum of the unique element hashes, the same value
                    // hashCode computes, and it is handed to RegularSet.
                    hashCode += elementHash;
                    uniqueCount++;
                    break;
                }
                if (existing.equals(element)) {
                    break;
                }
                probe++;
            }
        }
        Arrays.fill(elements, uniqueCount, count, null);
        // Duplicates can leave a single element; for example, (a, a) becomes a single-element set.
        if (uniqueCount == 1) {
            Object element = elements[0];
            Objects.requireNonNull(element);
            return new SingletonSet(element);
        }
        // Many duplicates shrink the table that is needed. When the fitting size is under half the
        // current one, the set is rebuilt from the compacted prefix with a smaller table.
        if (chooseTableSize(uniqueCount) < tableSize / 2) {
            return createFromArray(uniqueCount, elements);
        }
        int length = elements.length;
        // The array is trimmed only when less than three quarters of it is used. Length 8 with 5
        // unique elements gives 4 + 2 = 6, so a copy of 5 is stored. With 6 unique elements the
        // array is kept, trailing nulls included.
        Object[] stored = uniqueCount < (length >> 1) + (length >> 2) ? Arrays.copyOf(elements, uniqueCount) : elements;
        return new RegularSet(hashCode, mask, uniqueCount, stored, table);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two table-backed sets with different hash codes cannot be equal, so the full comparison
        // is skipped.
        if ((obj instanceof ImmutableSetBase) && (this instanceof RegularSet) && ((ImmutableSetBase) obj instanceof RegularSet) && hashCode() != obj.hashCode()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // For sets, equal size plus containsAll is enough. A set that throws NullPointerException
        // or ClassCastException during the check compares unequal.
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                if (size() == set.size()) {
                    if (!containsAll(set)) {
                        return false;
                    }
                    return true;
                }
            } catch (NullPointerException | ClassCastException e) {
                // sets that cannot be compared are not equal
            }
        }
        return false;
    }

    /**
     * The list is built lazily and cached. Because the field is transient, a deserialized set
     * rebuilds it on the first call.
     */
    @Override
    public FixedList asList() {
        FixedList cached = this.cachedAsList;
        if (cached != null) {
            return cached;
        }
        FixedList created = createAsList();
        this.cachedAsList = created;
        return created;
    }

    public FixedList createAsList() {
        Object[] array = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
        return FixedList.fromArray(array.length, array);
    }

    /**
     * Sum of the element hashes, with null counted as 0, matching the value createFromArray
     * precomputes for RegularSet.
     */
    @Override
    public int hashCode() {
        Iterator iterator = iterator();
        int hashCode = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }
}
