/*
 * Map entry produced by an EntryIterator whose setValue writes through to the underlying snapshot
 * map builder and keeps the iterator usable afterwards. The entry keeps its own copy of the value,
 * so getValue returns the new value at once.
 */
package unnamed;

public final class SnapshotMapEntry extends MapEntryBase {
    public final EntryIterator owner;
    public Object value;

    public SnapshotMapEntry(EntryIterator owner, Object key, Object value) {
        super(0, key, value);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object newValue) {
        Object old = this.value;
        this.value = newValue;
        MapIteratorState map = (MapIteratorState) this.owner.state;
        SnapshotMapBuilder snapshotStateMap = map.builder;
        // Writes back only while the key is still in the builder; otherwise only the entry's own
        // value changes.
        if (snapshotStateMap.containsKey(this.key)) {
            boolean containsMapping = map.hasNext;
            if (containsMapping) {
                if (containsMapping) {
                    Object previousKey = map.path[map.depth].buffer[map.path[map.depth].index];
                    snapshotStateMap.put(this.key, newValue);
                    // The put may restructure the builder, so the iterator descends again from the
                    // root to the key it stood on, using that key's hash, or 0 for a null key.
                    map.resume(previousKey != null ? previousKey.hashCode() : 0, snapshotStateMap.root, previousKey, 0);
                } else {
                    Failures.illegalState();
                    return null;
                }
            } else {
                snapshotStateMap.put(this.key, newValue);
            }
            // Brings the iterator's expected count in line with the builder after this write.
            map.expectedModCount = snapshotStateMap.modCount;
        }
        return old;
    }
}
