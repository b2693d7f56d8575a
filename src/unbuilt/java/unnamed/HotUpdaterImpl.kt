/*
 * Builds a database manager, two preference stores, a crash recovery monitor, an activity watcher,
 * a checksummed catalog file cache and a key-value store from the application context, then runs
 * launch, update and restart through them. prepareLaunch consumes the previous process's crash
 * marker, resolves the launch bundle under database.lock and starts monitoring. Its LaunchResult
 * goes to monitorLaunch, which fills the volatile activeBundle, pendingBundle and lastSwitchTime
 * fields that the monitoring lambdas read back later. All catalog cache methods lock on
 * catalogCache, and restart clears the active and pending bundles once the restart has been
 * launched.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.hotupdater.HotUpdaterRestartActivity

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Coordinates bundle storage, crash recovery, the release catalog cache and
 * process restarts for hot-updater.
 */
internal class HotUpdaterImpl(private val config: HotUpdaterConfig, context: Context) {
    /**
     * The database gets lambdas rather than values, so the file directory, clock, default channel,
     * app version and fingerprint are read each time it asks for them.
     */
    private val database: DatabaseManager = run {
        val applicationContext = context.applicationContext
        val filesDir = applicationContext.filesDir
        val scopedContext = applicationContext.applicationContext
        // Built with the same name and prefix as prefs below, but as a separate instance that only
        // the database uses.
        val metadataPrefs = PreferencesStore(scopedContext, config.prefsNameFor(scopedContext), "HotUpdaterPrefs_")
        DatabaseManager(
            applicationContext,
            { filesDir },
            { System.currentTimeMillis() },
            metadataPrefs,
            config.prefsNameFor(applicationContext),
            { config.defaultChannel(applicationContext) },
            { config.appVersion(applicationContext) },
            { config.fingerprint(applicationContext) },
        )
    }
    private val prefs: PreferencesStore = context.applicationContext.let { scopedContext ->
        PreferencesStore(scopedContext, config.prefsNameFor(scopedContext), "HotUpdaterPrefs_")
    }
    /**
     * Advanced only through the lambda given to beginLaunchMonitoring, once per call of that
     * lambda.
     */
    private val sequence = AtomicLong()
    private val lock = Any()
    private val appContext: Context = context.applicationContext

    /**
     * Only a context that is an Activity is registered. The registry list is shared, so the add is
     * synchronized on the list itself.
     */
    init {
        (context as? Activity)?.let { activity ->
            synchronized(ActivityRegistry.activities) {
                ActivityRegistry.activities.add(activity)
            }
        }
    }

    /**
     * Provides the crash marker file, the store name used in logs, and beginLaunchMonitoring.
     */
    private val bundleStorage = CrashRecoveryMonitor(appContext, config, true)
    /**
     * The top activity is looked up lazily through the registry. watchActivity is handed to launch
     * monitoring, and a crash sink is attached in monitorLaunch.
     */
    private val crashWatcher: ActivityWatcher = ActivityWatcher(
        appContext as? Application,
        null,
        { ActivityRegistry.topActivity(config) },
        null,
        null,
        CrashRecoveryMonitor.heldContent::resolveHeldContent,
    )

    /**
     * Lives under noBackupFilesDir, so cached catalog text stays out of backups.
     */
    internal val catalogCache: FileCache = FileCache(File(appContext.noBackupFilesDir, "hot-updater-release-catalog-cache"))

    // One identity store per file, shared by all instances.
    private val installIdentity: InstallIdentityStore = run {
        // Same hot-updater directory as the key-value storage file below.
        val identityFile = File(File(appContext.noBackupFilesDir, "hot-updater"), "install-identity.json")
        synchronized(InstallIdentityStore.lock) {
            // Keyed by absolute path under the shared lock, so every instance that uses the same
            // file gets one store.
            InstallIdentityStore.instances.getOrPut(identityFile.absolutePath) { InstallIdentityStore(identityFile) }
        }
    }

    private val storage: KeyValueStorageService = KeyValueStorageService(
        File(File(appContext.noBackupFilesDir, "hot-updater"), "storage.json"),
    )

    /**
     * Must stay below storage, because property initializers run in declaration order.
     */
    internal val postCrashUpdateCheck: PostCrashUpdateCheck? = createPostCrashUpdateCheck(storage)

    @Volatile
    private var activeBundle: BundleInfo? = null

    @Volatile
    private var pendingBundle: BundleInfo? = null

    @Volatile
    private var lastSwitchTime: Long = 0

    /**
     * Pairs the launched bundle with its monitoring session id, written in monitorLaunch.
     */
    private var activeLaunch: Pair<BundleInfo, Long>? = null

    private fun createPostCrashUpdateCheck(storage: KeyValueStorageService): PostCrashUpdateCheck =
        PostCrashUpdateCheck(storage)

    /**
     * Stores a catalog entry unless it is older than the cached one, or has the
     * same timestamp but a different hash. Returns whether the metadata was written.
     */
    @Suppress("LongParameterList")
    fun updateBundleEntry(namespace: String, bundleId: String, hash: String, url: String, fileHash: String, timestamp: Long): Boolean {
        synchronized(database.lock) {
            val current = database.readMetadata() ?: BundleMetadata()
            val key = DatabaseManager.cacheKey(namespace, bundleId)
            val cached = current.cachedCommitTimes[key]

            // Example with a cached entry of timestamp 100 and hash "a": 99 is rejected, 100 with
            // hash "b" is rejected, 100 with "a" is rewritten and 101 is written.
            if ((cached == null || timestamp >= cached.timestamp) &&
                (cached == null || timestamp != cached.timestamp || hash == cached.hash)
            ) {
                return database.writeMetadata(
                    current.copy(
                        cachedCommitTimes = LinkedHashMap(current.cachedCommitTimes).apply { put(key, CacheEntry(timestamp, hash)) },
                        cachedBundleHashes = LinkedHashMap(current.cachedBundleHashes).apply { put(key, "$url\n$fileHash") },
                        apiFallbackTimestamp = System.currentTimeMillis(),
                    )
                )
            }
            return false
        }
    }

    /**
     * Records [result] as the active launch and, when monitoring started, attaches a
     * crash sink for bundles that should roll back on a crash.
     */
    fun monitorLaunch(result: LaunchResult, launchedAt: Long): BundleInfo {
        val bundle = result.bundle
        val sessionId = result.sessionId
        // Recorded even when monitoring did not start.
        activeLaunch = bundle to sessionId
        if (result.didStartMonitoring) {
            // Bundles that should not roll back detach any sink by attaching null.
            crashWatcher.attach(if (bundle.shouldRollback) CrashSink(this, sessionId, bundle) else null)
        }
        // These fields feed the lambdas given to beginLaunchMonitoring in prepareLaunch.
        pendingBundle = bundle
        lastSwitchTime = launchedAt
        activeBundle = bundle
        return bundle
    }

    /** Runs the load for [sourceFormat] on the IO dispatcher; bundle sources go through the database. */
    suspend fun loadBundle(sourceFormat: ExportFormat): Any? {
        // Only the exact type "BUNDLE" loads a bundle; every other type goes to loadAsset.
        if (sourceFormat.type == "BUNDLE") return withContext(Dispatchers.IO) { database.loadBundle(sourceFormat) }
        return withContext(Dispatchers.IO) { database.loadAsset(sourceFormat) }
    }

    /**
     * Reads and deletes the crash marker left by the previous process. A rollback
     * marker clears the pending recovery check; any other marker sets it.
     */
    internal fun consumeCrashMarker(): CrashMarker? {
        val markerFile = bundleStorage.markerFile
        val marker: CrashMarker? = if (markerFile.exists()) {
            try {
                val parsed = try {
                    val json = JSONObject(markerFile.readText())
                    // bundleId becomes null when the key is missing, JSON null or an empty string.
                    // shouldRollback defaults to false.
                    val bundleId = if (json.has("bundleId") && !json.isNull("bundleId")) {
                        json.getString("bundleId").takeIf { it.isNotEmpty() }
                    } else {
                        null
                    }
                    CrashMarker(bundleId, json.optBoolean("shouldRollback", false))
                } catch (e: Exception) {
                    // Malformed JSON gives a null marker, which is handled like no marker at all.
                    null
                }
                parsed?.also {
                    Log.d(
                        "HotUpdaterRecovery",
                        "Consumed pending crash marker of ${bundleStorage.storeName} bundleId=${it.bundleId} shouldRollback=${it.shouldRollback}",
                    )
                }
            } catch (e: Exception) {
                Log.e("HotUpdaterRecovery", "Failed to read crash marker", e)
                null
            } finally {
                // Runs on every path, so a marker is consumed once even when it cannot be parsed.
                markerFile.delete()
            }
        } else {
            null
        }
        // Without a marker no recovery event is emitted.
        if (marker == null) return null
        val check = postCrashUpdateCheck
        if (marker.shouldRollback) {
            check?.emit("hot-updater/recovery-check-pending", null)
        } else {
            check?.emit("hot-updater/recovery-check-pending", "1")
        }
        return marker
    }

    fun getChannel(): String {
        // Precedence runs from the channel in the database's activeSelection, to the stored
        // preference, to the config default. An empty string falls through to the next source.
        val selection = database.readState()["activeSelection"] as? Map<*, *>
        val persisted = selection?.get("channel") as? String
        if (!persisted.isNullOrEmpty()) return persisted
        val stored = prefs.preferences.getString("HotUpdaterChannel", null)
        if (stored.isNullOrEmpty()) return config.defaultChannel(appContext)
        return stored
    }

    fun listBundles(): ArrayList<Any?> {
        val entries = database.bundleHistory().entries
        // Presized to the entry count when entries is a Collection, otherwise to 10. Only the ids
        // are returned.
        return entries.mapTo(ArrayList(if (entries is Collection<*>) entries.size else 10)) { it.id }
    }

    @Suppress("TooGenericExceptionCaught")
    fun readCachedText(key: String): String? {
        synchronized(catalogCache) {
            val file = catalogCache.fileFor(key)
            try {
                val raw = catalogCache.reader(file) ?: return null
                // The 65 extra bytes are the checksum plus the newline. With maxBytes of 1000, any
                // file over 1065 bytes is removed.
                if (raw.size > catalogCache.maxBytes + 65) {
                    catalogCache.remover(file)
                    return null
                }
                // Entries are a 64-character checksum, a newline, then the payload.
                val sep = raw.indexOfFirst { it == '\n'.code.toByte() }
                // indexOfFirst gives -1 when there is no newline, so any separator not at index 64
                // drops the entry.
                if (sep != 64) {
                    catalogCache.remover(file)
                    return null
                }
                val checksum = String(raw, 0, sep, StandardCharsets.US_ASCII)
                val payload = raw.copyOfRange(sep + 1, raw.size)
                // The payload is checked against the size limit again and against its checksum. A
                // mismatch deletes the file and reports a miss.
                if (payload.size > catalogCache.maxBytes || FileCache.checksum(payload) != checksum) {
                    catalogCache.remover(file)
                    return null
                }
                // Touch the file so eviction keeps recently read entries.
                file.setLastModified(System.currentTimeMillis())
                return String(payload, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                // Any failure deletes the file, so a broken entry is not read again.
                catalogCache.remover(file)
                return null
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun writeCachedText(key: String, value: String): Boolean {
        synchronized(catalogCache) {
            val bytes = value.toByteArray(StandardCharsets.UTF_8)
            // Oversized values are rejected before touching the disk, and the directory is created
            // only when missing.
            if (bytes.size > catalogCache.maxBytes) return false
            if (!catalogCache.directory.exists() && !catalogCache.directory.mkdirs()) return false
            val file = catalogCache.fileFor(key)
            return try {
                val header = FileCache.checksum(bytes).toByteArray(StandardCharsets.US_ASCII)
                // Byte 10 is the newline that readCachedText expects at index 64.
                val content = header + byteArrayOf(10) + bytes
                if (!catalogCache.writer(file, content)) return false
                file.setLastModified(System.currentTimeMillis())
                // The timestamp is set before trim, so the new entry counts as the newest one
                // during eviction.
                catalogCache.trim()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /** Returns whether a cached entry file exists for [key]. */
    internal fun hasCachedEntry(key: String): Boolean =
        synchronized(catalogCache) { catalogCache.fileFor(key).exists() }

    /**
     * Consumes the crash marker, resolves the bundle to launch and starts crash
     * monitoring for it.
     */
    fun prepareLaunch(): LaunchResult {
        val marker = consumeCrashMarker()
        // With the gate already set, the session and recorded action are reset and the marker is
        // applied directly. Otherwise the marker is applied inside withHeldRefresh. The gate is
        // then set, so later calls on this database take the first branch.
        if (database.engagementGate) {
            database.resetSession()
            database.recordAction(null)
            database.applyCrashMarker(marker)
        } else {
            database.withHeldRefresh { held -> held.applyCrashMarker(marker) }
        }
        database.engagementGate = true
        // Resolved under the same lock that updateBundleEntry uses for metadata.
        val bundle = synchronized(database.lock) { database.resolveLaunchBundle() }
        // Cleared for bundles that should not roll back.
        database.rollbackBundleId = if (bundle.shouldRollback) bundle.id else null
        Log.d("BundleStorage", "prepareLaunch: bundleId=${bundle.id} shouldRollback=${bundle.shouldRollback} url=${bundle.url}")

        // The lambdas read the volatile fields at call time, so they return what monitorLaunch
        // stored rather than values captured now.
        val sessionId = bundleStorage.beginLaunchMonitoring(
            bundle.id,
            bundle.shouldRollback,
            { activeBundle },
            { pendingBundle },
            { lastSwitchTime },
            crashWatcher::watchActivity,
            { sequence.incrementAndGet() },
            bundle.url,
        )
        val result = LaunchResult()
        result.bundle = bundle
        result.sessionId = sessionId
        // Always true here, so monitorLaunch attaches a crash sink for rollback bundles.
        result.didStartMonitoring = true
        return result
    }

    suspend fun updateBundle(
        bundleId: String,
        fileUrl: String?,
        fileHash: String?,
        headers: Map<String, String>?,
        channel: String?,
        sourceFormat: ExportFormat,
        message: String?,
        options: UpdateOptions,
        onProgress: (Double) -> Unit,
    ): UpdateResult {
        // The channel preference below is updated after this returns, whatever the result.
        val result = database.updateBundle(bundleId, fileUrl, fileHash, headers, message, options, sourceFormat, onProgress)
        // A null or empty channel leaves the stored preference as it is.
        if (!channel.isNullOrEmpty()) {
            // The default channel is not stored, so it keeps following the config.
            if (channel == config.defaultChannel(appContext)) {
                prefs.setItem("HotUpdaterChannel", null)
                return result
            }
            prefs.setItem("HotUpdaterChannel", channel)
        }
        return result
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun restart(context: ReactApplicationContext) {
        try {
            // The trampoline is tried first. If it fails, the current activity is recreated, or
            // nothing happens when there is none.
            withContext(Dispatchers.Main) {
                if (!startRestartTrampoline(context)) {
                    context.currentActivity?.recreate()
                }
            }
            // Cleared only when no exception escaped the main-thread block.
            activeBundle = null
            pendingBundle = null
        } catch (e: Exception) {
            Log.e("HotUpdaterImpl", "Failed to restart application process", e)
            // Rethrown after logging, so callers still see the failure.
            throw e
        }
    }

    companion object {
        /** Starts [HotUpdaterRestartActivity] to restart the process; returns false if that fails. */
        @JvmStatic
        @Suppress("TooGenericExceptionCaught")
        fun startRestartTrampoline(context: Context): Boolean {
            val applicationContext = context.applicationContext
            // Set only when the context is a ReactApplicationContext.
            val activity = (context as? ReactApplicationContext)?.currentActivity
            return try {
                val intent = Intent(applicationContext, HotUpdaterRestartActivity::class.java)
                // NEW_TASK is needed when the start goes through the application context rather
                // than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("hot_updater.package_name", applicationContext.packageName)
                intent.putExtra("hot_updater.target_pid", Process.myPid())
                if (activity != null) {
                    // A custom animation with both resources set to 0 starts the activity with no
                    // enter or exit animation.
                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle())
                } else {
                    applicationContext.startActivity(intent)
                }
                Log.i("HotUpdaterImpl", "Started restart trampoline to apply update bundle")
                true
            } catch (e: Exception) {
                // Any failure returns false, so restart falls back to recreating the activity.
                Log.w("HotUpdaterImpl", "Failed to start restart trampoline", e)
                false
            }
        }
    }
}
