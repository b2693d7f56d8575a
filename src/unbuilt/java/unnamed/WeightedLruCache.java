/*
 * Shares two long fields and an Object store among separate uses chosen by constructor. With a
 * size limit it is an access-ordered LRU cache that evicts least recently used entries until
 * currentSize fits maxSize. The list constructor keeps sorted non-null items and derives two
 * bounds from them. getTimeoutMillis and getRetryDelayMillis read store as a BackoffState.
 * recordFailure uses store as the first pending exception and the longs as deadlines. Each method
 * casts store to its own type, so it works only on matching state.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeightedLruCache {
    public long currentSize;
    public long maxSize;
    public Object store;

    public WeightedLruCache(long maxSize) {
        // true selects access order: get moves an entry to the end, so iteration starts at the
        // least recently used entry.
        this.store = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    public int weigh(Object value) {
        return 1;
    }

    public void onEntryRemoved(Object key, Object oldValue) {
    }

    public synchronized Object get2(Object key) {
        CacheEntry entry = (CacheEntry) ((LinkedHashMap) this.store).get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized Object put2(Object key, Object value) {
        int weight = weigh(value);
        // A value weighing maxSize or more is never stored. It is reported through onEntryRemoved,
        // any old entry stays, and null is returned.
        if (weight >= this.maxSize) {
            onEntryRemoved(key, value);
            return null;
        }
        if (value != null) {
            this.currentSize += weight;
        }
        CacheEntry newEntry = value == null ? null : new CacheEntry(value, weight);
        // A null value removes the key; a non-null value replaces the entry and returns the old
        // one.
        CacheEntry old = (CacheEntry) (newEntry == null ? ((LinkedHashMap) this.store).remove(key) : ((LinkedHashMap) this.store).put(key, newEntry));
        if (old != null) {
            this.currentSize -= old.weight;
            // A replacement equal to the old value is not reported as a removal.
            if (!old.value.equals(value)) {
                onEntryRemoved(key, old.value);
            }
        }
        trimToSize(this.maxSize);
        return old != null ? old.value : null;
    }

    public synchronized void trimToSize(long maxSize) {
        while (this.currentSize > maxSize) {
            Iterator iterator = ((LinkedHashMap) this.store).entrySet().iterator();
            // The head of the access-ordered map is the eviction victim; the loop ends once
            // currentSize is at most maxSize.
            Map.Entry toEvict = (Map.Entry) iterator.next();
            CacheEntry value = (CacheEntry) toEvict.getValue();
            this.currentSize -= value.weight;
            Object key = toEvict.getKey();
            iterator.remove();
            onEntryRemoved(key, value.value);
        }
    }

    public WeightedLruCache(List list) {
        this.store = new ArrayList(list.size());
        for (io.sentry.android.core.anr.f item : (List<io.sentry.android.core.anr.f>) list) {
            if (item != null) {
                ((ArrayList) this.store).add(item);
            }
        }
        Collections.sort((ArrayList) this.store);
        if (((ArrayList) this.store).isEmpty()) {
            this.maxSize = 0L;
            this.currentSize = 0L;
        } else {
            // Items are sorted by their own ordering. maxSize takes the first item's b, and
            // currentSize takes elementFromEnd(1)'s b plus 10000.
            this.maxSize = ((io.sentry.android.core.anr.f) ((ArrayList) this.store).get(0)).b;
            this.currentSize = ((io.sentry.android.core.anr.f) CanvasUtils.elementFromEnd(1, (ArrayList) this.store)).b + 10000;
        }
    }

    public int getTimeoutMillis() {
        // When inactive, the timeout is maxSize capped at 10000, or 10000 when maxSize is 0 or
        // less; when active, the cap is 1800000. Example: maxSize 5000, inactive, gives 5000.
        if (!((BackoffState) this.store).isActive()) {
            long limit = this.maxSize;
            if (limit > 0) {
                return Math.min((int) limit, 10000);
            }
            return 10000;
        }
        long limit = this.maxSize;
        if (limit > 0) {
            return Math.min((int) limit, 1800000);
        }
        return 1800000;
    }

    public int getRetryDelayMillis() {
        if (!((BackoffState) this.store).isActive()) {
            return 700;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // The first call records the start of the backoff period.
        if (this.currentSize == -1) {
            this.currentSize = uptimeMillis;
        }
        long elapsed = uptimeMillis - this.currentSize;
        if (elapsed <= 120000) {
            return 1000;
        }
        return elapsed <= 300000 ? 2000 : 4000;
    }

    public void recordFailure(Exception error) {
        long now = SystemClock.elapsedRealtime();
        // The first error is kept and later ones are attached to it as suppressed exceptions when
        // it is finally thrown.
        if (((Exception) this.store) == null) {
            this.store = error;
        }
        // -9223372036854775807L marks "no deadline". One is set 200 ms after a failure only while
        // GlobalState.activeCount is 0 or less.
        if (this.maxSize == -9223372036854775807L && GlobalState.activeCount.get() <= 0) {
            this.maxSize = now + 200;
        }
        long deadline = this.maxSize;
        // Before the deadline, or with none, this records now + 50 in currentSize and returns
        // without throwing.
        if (deadline == -9223372036854775807L || now < deadline) {
            this.currentSize = now + 50;
            return;
        }
        Exception first = (Exception) this.store;
        if (first != error) {
            first.addSuppressed(error);
        }
        Exception pending = (Exception) this.store;
        // State is reset before throwing, so the next failure starts a new window.
        this.store = null;
        this.maxSize = -9223372036854775807L;
        this.currentSize = -9223372036854775807L;
        throw throwUnchecked(pending);
    }

    public WeightedLruCache() {
        // Starts with no deadline, as recordFailure expects.
        this.maxSize = -9223372036854775807L;
        this.currentSize = -9223372036854775807L;
    }

    public WeightedLruCache(int unused) {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the original exception
        // propagates unchanged and nothing is ever returned.
        throw (T) thrown;
    }
}
