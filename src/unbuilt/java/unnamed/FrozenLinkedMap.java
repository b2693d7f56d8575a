/*
 * Insertion-ordered map that can be locked against changes and compares byte-array values by
 * content. Every mutator checks the mutable flag first and calls CrashLoggerUtil.fail when it is
 * false. EMPTY_INSTANCE is created locked. put and putAll reject null keys and values before
 * storing anything. equals and hashCode treat byte arrays by content, so maps holding equal arrays
 * match.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {
    public static final FrozenLinkedMap EMPTY_INSTANCE;
    public boolean mutable;

    static {
        FrozenLinkedMap frozenLinkedMap = new FrozenLinkedMap();
        frozenLinkedMap.mutable = false;
        EMPTY_INSTANCE = frozenLinkedMap;
    }

    public FrozenLinkedMap() {
        mutable = true;
    }

    /**
     * Content hash for byte arrays: it starts from the length and folds in each signed byte times
     * 31, and a result of 0 becomes 1; for example, {1,2} gives 2*31+1 = 63, then 63*31+2 = 1955.
     */
    public static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            int length = bytes.length;
            Charset charset = Encoding.CHARSET;
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = (hash * 31) + bytes[i];
            }
            return hash == 0 ? 1 : hash;
        }
        // ProtoEnum values go to CrashLoggerUtil.fail, and 0 is returned if that call comes back.
        if (!(obj instanceof ProtoEnum)) {
            // Any other object uses its own hashCode; a null obj throws NullPointerException.
            return obj.hashCode();
        }
        CrashLoggerUtil.fail();
        return 0;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            CrashLoggerUtil.fail();
        }
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set<Map.Entry<Object, Object>> entrySet() {
        // An empty map returns the immutable Collections.EMPTY_SET instead of the live entry view.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean equals(Object other) {
        if (other instanceof Map) {
            Map map = (Map) other;
            if (this == other) {
                return true;
            }
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry entry : entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = map.get(entry.getKey());
                // When both sides hold byte arrays they compare by content; otherwise equals is
                // called on this map's value.
                if (value instanceof byte[] && otherValue instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Sums key hash XOR value hash over the entries, the form the Map contract requires,
            // so the result ignores order and byte arrays hash by content.
            i += hashOf(value) ^ hashOf(key);
        }
        return i;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = Encoding.CHARSET;
        // getClass throws NullPointerException on a null key or value before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        for (Object next : map.keySet()) {
            Charset charset = Encoding.CHARSET;
            // Checks every source key and value first, so a null anywhere stops putAll before any
            // entry is added.
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    /**
     * This constructor does not set mutable, so it keeps its default of false and the copy starts
     * locked.
     */
    public FrozenLinkedMap(Map map) {
        super(map);
    }
}
