/*
 * Keeps one CacheEntry per key in a shared map and creates missing entries through the
 * EntryFactory while holding the Mutex. Reads and writes first get their entry from
 * loadCachedEntry and then work on it after the lock is released. Deletion takes the same lock to
 * drop the map entry and delete the file that CacheFiles.fileFor names for the key.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.sync.Mutex

/**
 * An in-memory cache of entries keyed by a raw string. Loading entries into the
 * cache and deleting them are serialized via a Mutex.
 */
object CachedFileStore {
    val cache = LinkedHashMap<String, CacheEntry>()
    val mutex = Mutex()

    suspend fun loadCachedEntry(
        context: Context,
        factory: EntryFactory,
        key: String,
    ): CacheEntry {
        mutex.lock()
        try {
            // getOrPut calls factory.create only when the key is absent, so callers racing on one
            // key get the same entry.
            return cache.getOrPut(key) { factory.create(context, key) }
        } finally {
            mutex.unlock()
        }
    }

    suspend fun writeCachedValue(
        context: Context,
        factory: EntryFactory,
        key: String,
        data: CacheUpdate,
    ): Any? {
        return loadCachedEntry(context, factory, key).write(data)
    }

    suspend fun readCachedValue(
        context: Context,
        factory: EntryFactory,
        key: String,
    ): Any? {
        return awaitValue(
            loadCachedEntry(
                context,
                factory,
                key,
            ).values()
        )
    }

    suspend fun deleteCachedFile(
        context: Context,
        factory: EntryFactory,
        key: String,
    ) {
        mutex.lock()
        try {
            cache.remove(key)
            CacheFiles.fileFor(context, key).delete()
        } finally {
            mutex.unlock()
        }
    }
}
