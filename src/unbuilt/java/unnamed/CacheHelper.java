/*
 * A single class whose constructors set it up for one of several unrelated roles, recorded in
 * kind, and whose five shared Object fields hold role-specific state that each method casts to the
 * type it expects. The no-argument-style int constructor builds either a subscriber list with a
 * packed generation counter (kind 3) or a registry that maps lifecycle owners to cameras and keeps
 * an ordered stack of active owners (any other kind). Other constructors build a built-in asset
 * resolver with an on-disk index (kind 2), a video cache configuration (kind 11), a time-bucket
 * aggregator (kind 9), an image-picker chooser (kind 4), a surface linker (kind 5) and plain value
 * holders. A method can only be used on an instance whose constructor filled the fields it casts,
 * or the cast fails with ClassCastException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.canhub.cropper.CropImageActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fensarix.fito.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.zone.ZoneRules;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class CacheHelper implements ResultProvider, MediaQuerySource {
    public static CacheHelper instance;
    public static final Object lock = new Object();
    /**
     * Chosen by the constructor and read only by toString; every other method relies on the caller
     * using an instance built for its role.
     */
    public final int kind;
    /**
     * These five slots change meaning per role: for the camera registry guard is the lock, cameras
     * maps CameraKey to LifecycleCamera, store maps each OwnerObserver to its set of CameraKeys,
     * queue is the stack of active owners and pending is the last coordinator.
     */
    public Object guard;
    public Object cameras;
    public Object store;
    public Object queue;
    public Object pending;

    /**
     * Kind 3 gets a lock, a zeroed packed counter and two callback lists that drainQueue swaps;
     * every other kind gets the empty maps and deque used by the camera registry methods.
     */
    public CacheHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.guard = new Object();
                this.store = new AtomicState(0);
                this.queue = new CallbackList();
                this.pending = new CallbackList();
                return;
            default:
                this.guard = new Object();
                this.cameras = new HashMap<>();
                this.store = new HashMap<>();
                this.queue = new ArrayDeque<>();
                return;
        }
    }

    /**
     * Refuses with VideoCacheException while any player is registered, and only logs a warning
     * when called on the main thread; setCacheSize calls it first so a resize is rejected under
     * the same condition.
     */
    public static void clearCache() throws VideoCacheException {
        if (!VideoPlayerRegistry.activePlayers.isEmpty()) {
            throw new VideoCacheException("Cannot clear cache while there are active players", null);
        }
        if (AnimatorUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            Log.w("ExpoVideo", "Clearing cache on the main thread, this might cause performance issues");
        }
    }

    /**
     * Takes the text after the dash found in a resource directory name and maps the density
     * qualifier to dots per inch, e.g. "drawable-hdpi" gives "hdpi" and 240. A name without a dash
     * gives an empty qualifier and so null, as does any unknown qualifier such as
     * "drawable-night".
     */
    public static Integer parseDensity(String qualifier) {
        String density;
        int dashIndex = StringUtils.indexOf(qualifier, '-', 0, 6);
        if (dashIndex == -1) {
            density = "";
        } else {
            int start = dashIndex + 1;
            density = qualifier.substring(start, qualifier.length());
        }
        // The lookup is split over three nested switches, but each qualifier maps to exactly one
        // result; only "anydpi" and "nodpi" break out of them.
        switch (density) {
            case "ldpi":
                return 120;
            case "mdpi":
                return 160;
            default:
                switch (density) {
                    case "tvdpi":
                        return 213;
                    case "hdpi":
                        return 240;
                    case "xhdpi":
                        return 320;
                    case "xxhdpi":
                        return 480;
                    default:
                        switch (density) {
                            case "anydpi":
                                break;
                            case "nodpi":
                                break;
                            case "xxxhdpi":
                                return 640;
                            default:
                                return null;
                        }
                }
        }
        // Reached only for "anydpi" and "nodpi", so resolveLocalUri passes 65535 as the requested
        // density for those directories.
        return 65535;
    }

    /**
     * The old VideoCache is released before the new one is built over the same directory and
     * database helper, and the size is persisted first so the kind-11 constructor reads it on the
     * next start.
     */
    public final void setCacheSize(long newSize) throws VideoCacheException {
        clearCache();
        ((VideoCache) this.pending).release();
        ((SharedPreferences) this.store).edit().putLong("cacheSize", newSize).apply();
        this.queue = new LruEvictor(newSize);
        this.pending = new VideoCache(getCacheDirectory(), (LruEvictor) this.queue, (CacheDatabaseHelper) this.cameras);
    }

    /**
     * Suspends every camera registered for the given owner; an owner without an observer entry is
     * ignored, and the whole walk runs under the registry lock so the maps cannot change
     * mid-iteration.
     */
    public final void suspendCamera(Signal lifecycle) {
        synchronized (this.guard) {
            OwnerObserver lifecycleKey = findLifecycleKey(lifecycle);
            if (lifecycleKey == null) {
                return;
            }
            Iterator<CameraKey> it = ((Set<CameraKey>) ((HashMap) this.store).get(lifecycleKey)).iterator();
            while (it.hasNext()) {
                LifecycleCamera lifecycleCamera = (LifecycleCamera) ((HashMap) this.cameras).get(it.next());
                lifecycleCamera.getClass();
                lifecycleCamera.suspend();
            }
        }
    }

    /**
     * For every registered camera, removes only those use cases from the collection that the
     * camera's adapter actually holds, so foreign use cases are ignored.
     */
    public final void unbindUseCases(Collection collection) {
        synchronized (this.guard) {
            Iterator<CameraKey> it = ((HashMap) this.cameras).keySet().iterator();
            while (it.hasNext()) {
                LifecycleCamera lifecycleCamera = (LifecycleCamera) ((HashMap) this.cameras).get(it.next());
                // Captured before removal so the owner is deactivated only on the transition from
                // bound to unbound, not for cameras that were already empty.
                boolean wasEmpty = lifecycleCamera.getBoundUseCases().isEmpty();
                synchronized (lifecycleCamera.lock) {
                    ArrayList toRemove = new ArrayList(collection);
                    toRemove.retainAll(lifecycleCamera.adapter.getUseCases());
                    lifecycleCamera.adapter.removeUseCases(toRemove);
                }
                if (!wasEmpty && lifecycleCamera.getBoundUseCases().isEmpty()) {
                    deactivate(lifecycleCamera.getLifecycleOwner());
                }
            }
        }
    }

    /**
     * Strips all use cases from every camera and deactivates each camera's owner, which also
     * suspends that owner's cameras and hands activity to the next owner on the stack.
     */
    public final void unbindAll() {
        synchronized (this.guard) {
            Iterator<CameraKey> it = ((HashMap) this.cameras).keySet().iterator();
            while (it.hasNext()) {
                LifecycleCamera lifecycleCamera = (LifecycleCamera) ((HashMap) this.cameras).get(it.next());
                synchronized (lifecycleCamera.lock) {
                    UseCaseAdapter adapter = lifecycleCamera.adapter;
                    adapter.removeUseCases((ArrayList) adapter.getUseCases());
                }
                deactivate(lifecycleCamera.getLifecycleOwner());
            }
        }
    }

    /**
     * Order matters: deactivate runs while the owner's camera keys are still in store, so
     * suspendCamera can still find them, and only then are the camera entries, the owner entry and
     * the lifecycle observer dropped.
     */
    public final void unregisterOwner(Signal signal) {
        synchronized (this.guard) {
            OwnerObserver lifecycleKey = findLifecycleKey(signal);
            if (lifecycleKey == null) {
                return;
            }
            deactivate(signal);
            Iterator<CameraKey> it = ((Set<CameraKey>) ((HashMap) this.store).get(lifecycleKey)).iterator();
            while (it.hasNext()) {
                ((HashMap) this.cameras).remove(it.next());
            }
            ((HashMap) this.store).remove(lifecycleKey);
            // Detaching the observer stops further lifecycle callbacks from reaching this registry
            // for an owner it no longer tracks.
            lifecycleKey.owner.getLifecycle().removeObserver(lifecycleKey);
        }
    }

    /**
     * Despite the method name, it calls unsuspend, and only on the owner's cameras that still have
     * bound use cases; activate and deactivate use it to resume the owner now at the top of the
     * stack.
     */
    public final void suspendOwner(Signal signal) {
        synchronized (this.guard) {
            OwnerObserver lifecycleKey = findLifecycleKey(signal);
            Iterator<CameraKey> it = ((Set<CameraKey>) ((HashMap) this.store).get(lifecycleKey)).iterator();
            while (it.hasNext()) {
                LifecycleCamera lifecycleCamera = (LifecycleCamera) ((HashMap) this.cameras).get(it.next());
                lifecycleCamera.getClass();
                if (!lifecycleCamera.getBoundUseCases().isEmpty()) {
                    lifecycleCamera.unsuspend();
                }
            }
        }
    }

    /**
     * Writes the index as JSON with schemaVersion 1, the package identity and the key-to-location
     * map, through a temporary file that then replaces the real one; any failure is swallowed, so
     * the worst case is a missing or stale index that readIndex treats as empty.
     */
    public final void saveIndex(BuiltinIndex index) {
        File file = (File) this.store;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            JSONObject locators = new JSONObject();
            // Copying into a TreeMap sorts the locators by key, so the same index always produces
            // the same file content.
            for (Iterator iterator = new TreeMap(index.locators).entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                locators.put((String) entry.getKey(), (String) entry.getValue());
            }
            String content = new JSONObject().put("schemaVersion", 1).put("packageIdentity", index.packageIdentity).put("locators", locators) + "\n";
            // The temporary sibling keeps a half-written file from ever sitting at the index path.
            File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
            FileUtils.writeText(tempFile, content);
            if (file.exists()) {
                file.delete();
            }
            // If the rename fails the old file has already been deleted, so the index is simply
            // absent until the next successful save.
            if (!tempFile.renameTo(file)) {
                tempFile.delete();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Registers a callback and bumps the packed subscriber count; the callback that takes the
     * count from 0 to 1 triggers valueProvider. The returned handle carries the generation seen at
     * registration so a later removal can tell whether a reset happened in between.
     */
    public final CallbackHandle acquire(CallbackBase callback, ValueProvider valueProvider) {
        IntRef startTokenRef = new IntRef();
        startTokenRef.element = -1;
        boolean first;
        synchronized (this.guard) {
            // Once a failure is stored, every later subscriber is failed immediately with it and
            // receives the empty handle instead of being queued.
            Throwable failure = (Throwable) this.cameras;
            if (failure != null) {
                callback.fail(failure);
                return NoOpHandles.EMPTY;
            }
            // The lower 27 bits count subscribers, the 4 bits above them hold a generation number.
            AtomicInteger state = (AtomicState) this.store;
            int current;
            int next;
            do {
                current = state.get();
                next = current + 1;
            } while (!state.compareAndSet(current, next));
            // Example: a state of 0x08000000 (generation 1, no subscribers) becomes 0x08000001, so
            // first is true and the start token is 1.
            first = (next & 0x7ffffff) == 1;
            startTokenRef.element = (next >>> 27) & 0xf;
            ((CallbackList) this.queue).add(callback);
        }
        // valueProvider runs outside the lock, so a slow or reentrant provider does not block
        // other subscribers.
        if (first && valueProvider != null) {
            try {
                valueProvider.invoke();
            } catch (Throwable th) {
                synchronized (this.guard) {
                    // Only the first failure is recorded; it is delivered to every queued
                    // callback, the list is emptied and the count is reset to zero with the
                    // generation advanced, so stale handles see a mismatched token.
                    if (((Throwable) this.cameras) == null) {
                        this.cameras = th;
                        CallbackList callbacks = (CallbackList) this.queue;
                        Object[] elements = callbacks.items;
                        int size = callbacks.size;
                        for (int index = 0; index < size; index++) {
                            ((CallbackBase) elements[index]).fail(th);
                        }
                        ((CallbackList) this.queue).clear();
                        // Example: 0x08000003 (generation 1, three subscribers) is replaced by
                        // 0x10000000 (generation 2, none); generation 15 wraps to 0.
                        AtomicInteger state = (AtomicState) this.store;
                        int current;
                        do {
                            current = state.get();
                        } while (!state.compareAndSet(current, ((((current >>> 27) & 0xf) + 1) & 0xf) << 27));
                    }
                }
            }
        }
        // The removal action keeps the callback, this list and the token reference for undoing
        // this registration later.
        return new TaggedHolder(new RemovalAction(1, callback, this, startTokenRef));
    }

    /**
     * Rejects an empty use-case collection, remembers the coordinator, and binds only when the
     * camera's owner is already registered; an unregistered owner makes this call a no-op after
     * the argument check.
     */
    public final void bindToLifecycle(LifecycleCamera lifecycleCamera, Collection useCases, CameraCoordinator coordinator) {
        EmptyList emptyList = EmptyList.INSTANCE;
        synchronized (this.guard) {
            boolean notEmpty = !useCases.isEmpty();
            Checks.checkArgument(notEmpty);
            this.pending = coordinator;
            Signal lifecycle = lifecycleCamera.getLifecycleOwner();
            OwnerObserver lifecycleKey = findLifecycleKey(lifecycle);
            if (lifecycleKey != null) {
                Set set = (Set) ((HashMap) this.store).get(lifecycleKey);
                CameraCoordinator currentCoordinator = (CameraCoordinator) this.pending;
                // Unless the coordinator is in mode 2, an owner may have only one camera with
                // bound use cases, so binding to a second one throws.
                if (currentCoordinator == null || currentCoordinator.mode != 2) {
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        LifecycleCamera other = (LifecycleCamera) ((HashMap) this.cameras).get((CameraKey) it.next());
                        other.getClass();
                        if (!other.equals(lifecycleCamera) && !other.getBoundUseCases().isEmpty()) {
                            throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                        }
                    }
                }
                try {
                    synchronized (lifecycleCamera.adapter.lock) {
                    }
                    UseCaseAdapter adapter = lifecycleCamera.adapter;
                    synchronized (adapter.lock) {
                        // Effects on the adapter are reset to an empty list before the new use
                        // cases are added.
                        adapter.effects = emptyList;
                    }
                    synchronized (lifecycleCamera.lock) {
                        lifecycleCamera.adapter.addUseCases(useCases);
                    }
                } catch (CameraException e) {
                    // Adapter failures surface to the caller as IllegalArgumentException with the
                    // original exception as cause.
                    throw new IllegalArgumentException(e);
                }
                // Owners already at least STARTED are activated right away; others wait for their
                // lifecycle observer to do it.
                if (((LifecycleHost) lifecycle).lifecycleRegistry.state.compareTo(LifecycleState.STARTED) >= 0) {
                    activate(lifecycle);
                }
            }
        }
    }

    /**
     * Tries the cached location from the index first and falls back to resolving the asset again,
     * copying into file only when the content passes the predicate built from expectedHash. A
     * fresh location that verifies is written back to the index, and false means nothing verified
     * or no version key could be built.
     */
    public final boolean tryInstallBuiltin(File file, String assetPath, String expectedHash) {
        expectedHash.getClass();
        synchronized (this.guard) {
            String key = AssetKeys.normalize(assetPath);
            if (key == null) {
                return false;
            }
            String versionKey = buildVersionKey();
            if (versionKey == null) {
                return false;
            }
            // The index is read under the current version key, so after an app update readIndex
            // returns an empty index and every asset is resolved again.
            BuiltinIndex index = readIndex(versionKey);
            String cachedLocation = (String) index.locators.get(key);
            if (cachedLocation != null) {
                StringPredicate hashCheck = new StringPredicate(expectedHash, 1);
                boolean copied = true;
                if (copyAndVerify(cachedLocation, file, hashCheck) == null) {
                    copied = false;
                }
                if (copied) {
                    return true;
                }
            }
            // Reached when there is no cached entry or the cached copy failed verification.
            String location = resolveLocalUri(key);
            if (location == null) {
                return false;
            }
            StringPredicate hashCheck2 = new StringPredicate(expectedHash, 1);
            boolean copied2 = true;
            if (copyAndVerify(location, file, hashCheck2) == null) {
                copied2 = false;
            }
            if (!copied2) {
                return false;
            }
            index.locators.put(key, location);
            saveIndex(index);
            return true;
        }
    }

    /**
     * Returns the digest of the copied asset, or null at the first failing step: an unknown key, a
     * hash that differs from the lazily loaded expected table, no version key, no local location
     * or a failed copy.
     */
    public final String resolveBuiltin(File file, String assetPath, String expectedHash) {
        expectedHash.getClass();
        synchronized (this.guard) {
            String key = AssetKeys.normalize(assetPath);
            if (key == null) {
                return null;
            }
            // The table in queue is computed once on first use and maps normalized keys to the
            // hashes that are known ahead of time.
            if (!StringCompare.stringEquals((String) ((Map) ((LazyValue) this.queue).getValue()).get(key), expectedHash, true)) {
                return null;
            }
            String versionKey = buildVersionKey();
            if (versionKey == null) {
                return null;
            }
            String location = resolveLocalUri(key);
            if (location == null) {
                return null;
            }
            // On success the location-to-digest pair is also remembered in memory, and the index
            // is updated so tryInstallBuiltin can later reuse the location.
            String digest = copyAndVerify(location, file, new SwitchFunction(8));
            if (digest == null) {
                return null;
            }
            ((LinkedHashMap) this.pending).put(location, digest);
            BuiltinIndex index = readIndex(versionKey);
            index.locators.put(key, location);
            saveIndex(index);
            return digest;
        }
    }

    /**
     * Streams the source into a temporary sibling while computing its SHA-256, asks verifier about
     * the resulting digest string, and only then replaces file; it returns the digest string, or
     * null when the source cannot be opened, the verifier rejects it or any step throws.
     */
    public final String copyAndVerify(String location, File file, Function1 verifier) {
        InputStream source = openStream(location);
        if (source == null) {
            return null;
        }
        // Writing to "<name>.builtin.tmp" first means a rejected or interrupted copy never leaves
        // partial content at the target path.
        File tempFile = new File(file.getParentFile(), file.getName() + ".builtin.tmp");
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Both streams are closed by try-with-resources before the digest is checked,
            // including when reading fails.
            try (InputStream input = source) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        messageDigest.update(buffer, 0, read);
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
            byte[] digestBytes = messageDigest.digest();
            // The 32 digest bytes are joined with no separator, each formatted by the given
            // function, before being passed to the verifier.
            String digest = ArrayUtils.joinToString(digestBytes, "", new SwitchFunction(10), 30);
            if (!((Boolean) verifier.invoke(digest)).booleanValue()) {
                tempFile.delete();
                return null;
            }
            // The target is deleted before renaming; if the rename still fails, the temporary file
            // is copied over the target with overwrite and then removed.
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.renameTo(file)) {
                return digest;
            }
            FileUtils.copyTo(tempFile, file, true);
            tempFile.delete();
            return digest;
        } catch (Exception unused) {
            tempFile.delete();
            return null;
        }
    }

    /**
     * Builds the output specs for both streams from the entry's configuration pair and links the
     * consumer edge once; the actual surface work happens asynchronously when the deferred
     * surface's future completes.
     */
    public void linkConsumer(ProcessingNode primaryNode, ProcessingNode secondaryNode, SurfaceEdge primaryEdge, SurfaceEdge secondaryEdge, Map.Entry entry) {
        SurfaceEdge consumer = (SurfaceEdge) entry.getValue();
        // A processing node is passed only when the matching edge carries a camera transform;
        // otherwise the spec gets null.
        OutputSpec primarySpec = new OutputSpec(primaryEdge.streamSpec.resolution, ((ConfigPair) entry.getKey()).primary.cropRect, primaryEdge.hasCameraTransform ? primaryNode : null, ((ConfigPair) entry.getKey()).primary.rotationDegrees, ((ConfigPair) entry.getKey()).primary.mirroring);
        OutputSpec secondarySpec = new OutputSpec(secondaryEdge.streamSpec.resolution, ((ConfigPair) entry.getKey()).secondary.cropRect, secondaryEdge.hasCameraTransform ? secondaryNode : null, ((ConfigPair) entry.getKey()).secondary.rotationDegrees, ((ConfigPair) entry.getKey()).secondary.mirroring);
        int format = ((ConfigPair) entry.getKey()).primary.format;
        consumer.getClass();
        Threads.checkMainThread();
        consumer.checkNotClosed();
        // Must run on the main thread; the linked flag is set before the async chain starts, so a
        // second call fails the check even if the first link has not finished.
        Checks.checkState("Consumer can only be linked once.", !consumer.linked);
        consumer.linked = true;
        DeferredSurface deferredSurface = consumer.deferredSurface;
        // Both the transform and the completion callback are dispatched to the main-thread
        // executor.
        CommonUtils.addCallback(CommonUtils.transformAsync(deferredSurface.getFuture(), new SurfaceLinkFunction(consumer, deferredSurface, format, primarySpec, secondarySpec), ExecutorProvider.mainThread()), new LinkCallback(this, false, consumer, 26), ExecutorProvider.mainThread());
    }

    @Override
    public Object getResult() {
        // Produces one entry per bucket in the order buckets were first created by recordValue,
        // each spanning one bucket duration from its start but never past the end of the overall
        // range.
        Iterable buckets = ((LinkedHashMap) this.pending).values();
        ArrayList results = new ArrayList(IterableUtils.collectionSizeOrDefault(buckets, 10));
        Iterator it = buckets.iterator();
        while (it.hasNext()) {
            AggregationBucket bucket = (AggregationBucket) it.next();
            // Example: a bucket starting at 05:00 with a one-hour duration and a range ending at
            // 05:30 reports 05:00 to 05:30.
            Instant endTime = bucket.startTime.plus((Duration) this.cameras);
            Instant clampedEnd = (Instant) CommonUtils.minOf(endTime, ((InstantRange) this.queue).end);
            ZoneOffset zoneOffset = bucket.zoneOffset;
            // Buckets without their own offset use the system zone's offset at their last recorded
            // instant, or at the current instant when none is recorded.
            if (zoneOffset == null) {
                ZoneRules rules = ZoneId.systemDefault().getRules();
                Instant lastInstant = bucket.lastInstant;
                if (lastInstant == null) {
                    lastInstant = Instant.now();
                }
                zoneOffset = rules.getOffset(lastInstant);
            }
            // A bucket with no last instant reports Instant.MAX as its last time.
            results.add(new AggregationEntry(new AggregationResult(bucket.aggregator.result(), bucket.startTime, clampedEnd, zoneOffset, false), bucket.lastInstant == null ? Instant.MAX : bucket.lastInstant));
        }
        return results;
    }

    /**
     * Creates and registers the camera for an owner and camera-id pair, failing if that pair
     * already exists. The camera starts suspended when its adapter has no use cases, and is not
     * registered at all if the owner is already destroyed.
     */
    public final LifecycleCamera getOrCreateCamera(LifecycleHost lifecycleOwner, UseCaseAdapter camera) {
        LifecycleCamera lifecycleCamera;
        synchronized (this.guard) {
            CameraIdentifier cameraConfig = camera.cameraId;
            CameraKey key = new CameraKey(lifecycleOwner, cameraConfig);
            Checks.checkArgumentWithMessage("LifecycleCamera already exists for the given LifecycleOwner and set of cameras", ((HashMap) this.cameras).get(key) == null);
            lifecycleCamera = new LifecycleCamera(lifecycleOwner, camera);
            if (((ArrayList) camera.getUseCases()).isEmpty()) {
                lifecycleCamera.suspend();
            }
            if (lifecycleOwner.lifecycleRegistry.state != LifecycleState.DESTROYED) {
                registerCamera(lifecycleCamera);
            }
        }
        return lifecycleCamera;
    }

    /**
     * Runs the media query as a coroutine task in the IO context; the continuation receives the
     * result when the task finishes.
     */
    @Override
    public Object queryMedia(String[] projection, ContentResolver contentResolver, SuspendLambda2 continuation) {
        CoroutineDispatcherRef dispatcher = DispatcherProvider.DEFAULT;
        return WidgetRunner.runInContext(IoContext.INSTANCE, new ContinuationTask(this, contentResolver, projection, null, 17), continuation);
    }

    /**
     * Swaps the active and spare callback lists so callbacks added while action runs go into the
     * other list, then resets the count and advances the generation, invokes action on every
     * drained callback and empties the drained list for reuse in the next swap.
     */
    public final void drainQueue(Function1 action) {
        synchronized (this.guard) {
            CallbackList drained = (CallbackList) this.queue;
            this.queue = (CallbackList) this.pending;
            this.pending = drained;
            // Bump the generation number and reset the subscriber count.
            AtomicInteger state = (AtomicState) this.store;
            int current;
            do {
                current = state.get();
            } while (!state.compareAndSet(current, ((((current >>> 27) & 0xf) + 1) & 0xf) << 27));
            int size = drained.size;
            for (int index = 0; index < size; index++) {
                action.invoke(drained.get(index));
            }
            drained.clear();
        }
    }

    /**
     * Snaps an instant down to the start of its bucket on the grid that begins at the range start
     * and steps by the bucket duration.
     */
    public final Instant roundInstant(Instant rawInstant) {
        Instant start = ((InstantRange) this.queue).start;
        Duration duration = (Duration) this.cameras;
        // Example: start 00:00, duration 1 hour, raw 02:40 gives 2 whole durations and so 02:00;
        // Duration.dividedBy truncates toward zero.
        Instant rounded = start.plus(duration.multipliedBy(Duration.between(start, rawInstant).dividedBy(duration)));
        return rounded;
    }

    /**
     * Returns the per-install cache folder under the context's cache directory, creating it if
     * needed, or null when the React context has been collected.
     */
    public final File getCacheDirectory() {
        File file;
        SharedPreferences sharedPreferences = (SharedPreferences) this.store;
        String directoryName = sharedPreferences.getString("cacheDir", null);
        // The directory name is generated once and saved with commit, which writes synchronously,
        // so later calls and later launches reuse the same folder.
        if (directoryName == null) {
            directoryName = FloatMath.newDirectoryName();
            sharedPreferences.edit().putString("cacheDir", directoryName).commit();
        }
        Context context = (Context) ((WeakReference) this.guard).get();
        if (context != null) {
            file = new File(new File(context.getCacheDir(), "ExpoVideoCache"), directoryName);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            Logger2.onMissingContext();
            file = null;
        }
        return file;
    }

    /**
     * Lists one explicit intent per activity able to pick images for the given action, with the
     * preferred gallery packages moved to the front in the order of the preferred list.
     */
    public final ArrayList getChooserIntents(PackageManager packageManager, String action) {
        ArrayList intents = new ArrayList();
        Intent intent = action.equals("android.intent.action.GET_CONTENT") ? new Intent(action) : new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // From SDK 33 on, the query passes the flags object from ResolveFlags; older releases pass
        // the integer 0.
        List<ResolveInfo> resolveInfos = Build.VERSION.SDK_INT >= 33 ? packageManager.queryIntentActivities(intent, ResolveFlags.defaultFlags()) : packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            Intent target = new Intent(intent);
            target.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            target.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(target);
        }
        // Move intents of the preferred gallery apps to the front, in preference order.
        List<String> preferredPackages = (List<String>) this.store;
        ArrayList preferred = new ArrayList();
        for (String packageName : preferredPackages) {
            Intent match = null;
            Iterator it = intents.iterator();
            while (it.hasNext()) {
                Intent candidate = (Intent) it.next();
                if (AnimatorUtils.areEqual(candidate.getPackage(), packageName)) {
                    match = candidate;
                    break;
                }
            }
            if (match != null) {
                intents.remove(match);
                preferred.add(match);
            }
        }
        // Example: resolved order [A, P2, B, P1] with preferred list [P1, P2] becomes [P1, P2, A,
        // B]; only the first intent per preferred package is moved.
        intents.addAll(0, preferred);
        return intents;
    }

    /**
     * Linear scan of the registered observers by owner equality; returns null for an owner that
     * has no registered camera.
     */
    public final OwnerObserver findLifecycleKey(Signal lifecycle) {
        synchronized (this.guard) {
            for (OwnerObserver observer : (Set<OwnerObserver>) ((HashMap) this.store).keySet()) {
                if (lifecycle.equals(observer.owner)) {
                    return observer;
                }
            }
            return null;
        }
    }

    /**
     * True when at least one camera registered for the owner has bound use cases; activate uses
     * this to skip owners with nothing to run.
     */
    public final boolean hasActiveCameras(Signal lifecycle) {
        synchronized (this.guard) {
            OwnerObserver lifecycleKey = findLifecycleKey(lifecycle);
            if (lifecycleKey == null) {
                return false;
            }
            Iterator<CameraKey> it = ((Set<CameraKey>) ((HashMap) this.store).get(lifecycleKey)).iterator();
            while (it.hasNext()) {
                LifecycleCamera lifecycleCamera = (LifecycleCamera) ((HashMap) this.cameras).get(it.next());
                lifecycleCamera.getClass();
                if (!lifecycleCamera.getBoundUseCases().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds a record to every bucket its time overlaps, creating buckets on demand, and ignores
     * records outside the overall range.
     */
    @Override
    public final void recordValue(DataRecord value) {
        Duration duration = (Duration) this.cameras;
        InstantRange timeInterval = (InstantRange) this.queue;
        value.getClass();
        // Records must be either a point in time or an interval; anything else is reported as
        // unsupported and dropped.
        if (RecordFilters.isInRange(value, (TimeRange) this.guard)) {
            Instant startTime = timeInterval.start;
            Instant roundedStart = value instanceof InstantRecord ? roundInstant(((InstantRecord) value).getTime()) : value instanceof IntervalRecord ? roundInstant(((IntervalRecord) value).getStartTime()) : null;
            if (roundedStart == null) {
                ErrorReporter.reportUnsupported(value, "Unsupported value for aggregation: ");
                return;
            }
            // The first bucket is never before the range start, even if the record's rounded start
            // is.
            if (startTime.compareTo(roundedStart) < 0) {
                startTime = roundedStart;
            }
            // A point record touches only its own bucket, while an interval runs until the bucket
            // containing its end time.
            Instant lastStart = value instanceof InstantRecord ? startTime : value instanceof IntervalRecord ? roundInstant(((IntervalRecord) value).getEndTime()) : null;
            if (lastStart == null) {
                ErrorReporter.reportUnsupported(value, "Unsupported value for aggregation: ");
                return;
            }
            // Example: a one-hour duration, range 00:00 to 06:00 and an interval from 01:30 to
            // 03:10 visit buckets 01:00, 02:00 and 03:00.
            while (startTime.compareTo(lastStart) <= 0 && startTime.compareTo(timeInterval.end) < 0) {
                Instant roundedEndTime = startTime.plus(duration);
                InstantRange windowInterval = new InstantRange(startTime, (Instant) CommonUtils.minOf(roundedEndTime, timeInterval.end));
                // Each window is checked again, so a bucket is skipped when the record does not
                // overlap its clamped window.
                if (RecordFilters.isInRange(value, windowInterval)) {
                    LinkedHashMap buckets = (LinkedHashMap) this.pending;
                    Object bucket = buckets.get(startTime);
                    if (bucket == null) {
                        // The factory in store receives the window so each bucket's aggregator
                        // knows its own span; the bucket map keeps insertion order for getResult.
                        bucket = new AggregationBucket((BucketAggregator) ((Function1) this.store).invoke(windowInterval), startTime);
                        buckets.put(startTime, bucket);
                    }
                    ((AggregationBucket) bucket).add(value);
                }
                startTime = startTime.plus(duration);
            }
        }
    }

    /**
     * Hashes the content at a location without copying it, returning the joined digest string, or
     * null when the location cannot be opened or reading fails.
     */
    public final String computeSha256(String location) {
        try {
            InputStream source = openStream(location);
            if (source == null) {
                return null;
            }
            try (InputStream input = source) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
                byte[] digestBytes = messageDigest.digest();
                return ArrayUtils.joinToString(digestBytes, "", new SwitchFunction(9), 30);
            }
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns the base APK followed by any split APKs, removing duplicate paths and any path that
     * is not an existing regular file.
     */
    public final ArrayList getApkFiles() {
        ApplicationInfo applicationInfo = ((Context) this.cameras).getApplicationInfo();
        Collection sourceDirs = (Collection) ListBuilder.ofSingle(applicationInfo.sourceDir);
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null) {
            splitSourceDirs = new String[0];
        }
        ArrayList paths = new ArrayList(sourceDirs.size() + splitSourceDirs.length);
        paths.addAll(sourceDirs);
        MutableCollections.addAll(paths, splitSourceDirs);
        // Duplicates are removed before the File objects are made, keeping the first occurrence's
        // position.
        Iterable distinctPaths = CollectionUtils.distinct(paths);
        ArrayList files = new ArrayList(IterableUtils.collectionSizeOrDefault(distinctPaths, 10));
        for (String path : (Iterable<String>) distinctPaths) {
            files.add(new File(path));
        }
        ArrayList existingFiles = new ArrayList();
        for (Object candidate : files) {
            if (((File) candidate).isFile()) {
                existingFiles.add(candidate);
            }
        }
        return existingFiles;
    }

    /**
     * Opens "asset:<name>" from the app's assets, or "zip:<apk path>!<entry>" from inside one of
     * the app's own APK files, and returns null for any other form or on any error.
     */
    public final InputStream openStream(String location) {
        try {
            if (StringCompare.startsWith(location, "asset:", false)) {
                AssetManager assets = ((Context) this.cameras).getAssets();
                return assets.open(StringUtils.removePrefix(location, "asset:"));
            }
            if (!StringCompare.startsWith(location, "zip:", false)) {
                return null;
            }
            int separatorIndex = StringUtils.indexOf(location, '!', 4, 4);
            if (separatorIndex < 0) {
                return null;
            }
            // Example: "zip:/a/base.apk!res/raw/x.ttf" gives the archive "/a/base.apk" and the
            // entry "res/raw/x.ttf".
            File file = new File(location.substring(4, separatorIndex));
            List<File> apkFiles = getApkFiles();
            if (apkFiles.isEmpty()) {
                return null;
            }
            Iterator<File> it = apkFiles.iterator();
            while (it.hasNext()) {
                // Only archives that match an installed APK by absolute path are opened, so other
                // paths on disk are never read.
                if (AnimatorUtils.areEqual(it.next().getAbsolutePath(), file.getAbsolutePath())) {
                    ZipFile zipFile = new ZipFile(file);
                    ZipEntry entry = zipFile.getEntry(location.substring(separatorIndex + 1));
                    // When the entry is missing the archive is closed here, since no wrapper will
                    // own it.
                    if (entry == null) {
                        zipFile.close();
                        return null;
                    }
                    InputStream inputStream = zipFile.getInputStream(entry);
                    // The wrapper keeps the ZipFile together with the entry stream so both are
                    // handled as one stream by the caller.
                    return new ZipEntryInputStream(inputStream, zipFile);
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Only kind 6 has a custom form; it requires the kind, level and version slots to be set and
     * throws otherwise, while the error code and message may be null.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 6:
                StringBuilder sb = new StringBuilder();
                sb.append("KmVersionRequirement(kind=");
                Object versionKind = this.guard;
                if (versionKind == null) {
                    AnimatorUtils.throwUninitializedProperty("kind");
                    throw null;
                }
                sb.append((VersionKind) versionKind);
                sb.append(", level=");
                Object level = this.cameras;
                if (level == null) {
                    AnimatorUtils.throwUninitializedProperty("level");
                    throw null;
                }
                sb.append((VersionLevel) level);
                sb.append(", version=");
                Object version = this.pending;
                if (version == null) {
                    AnimatorUtils.throwUninitializedProperty("version");
                    throw null;
                }
                sb.append((VersionValue) version);
                sb.append(", errorCode=");
                sb.append((Integer) this.store);
                sb.append(", message=");
                return StringBuilding.finish(sb, (String) this.queue, ')');
            default:
                return super.toString();
        }
    }

    /**
     * Builds a key from the package name, version code, last update time and each APK's path, size
     * and modification time, separated by '|', e.g. "app|42|1000|/x/base.apk:2048:1000"; any
     * change to an installed APK changes the key. Returns null if the package lookup or any file
     * access throws.
     */
    public final String buildVersionKey() {
        Context context = (Context) this.cameras;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            StringBuilder sb = new StringBuilder();
            sb.append(context.getPackageName());
            sb.append('|');
            sb.append(longVersionCode);
            sb.append('|');
            sb.append(packageInfo.lastUpdateTime);
            // The APK list is sorted first so the same set of files always yields the same key.
            for (File file : (List<File>) CollectionUtils.sortedWith(getApkFiles(), new SortComparator(8))) {
                sb.append('|');
                sb.append(file.getAbsolutePath());
                sb.append(':');
                sb.append(file.length());
                sb.append(':');
                sb.append(file.lastModified());
            }
            return sb.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Loads the stored key-to-location map when the file has schema 1 and the same package
     * identity, otherwise returns an empty index bound to the given identity.
     */
    public final BuiltinIndex readIndex(String packageIdentity) {
        File file = (File) this.store;
        try {
            if (file.isFile()) {
                JSONObject json = new JSONObject(FileUtils.readText(file));
                // A stale identity is not an error: the caller just starts over with an empty
                // index, which saveIndex later overwrites.
                if (json.optInt("schemaVersion") == 1 && AnimatorUtils.areEqual(json.optString("packageIdentity"), packageIdentity)) {
                    JSONObject locators = json.optJSONObject("locators");
                    if (locators == null) {
                        locators = new JSONObject();
                    }
                    LinkedHashMap locatorMap = new LinkedHashMap();
                    Iterator<String> keys = locators.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        locatorMap.put(next, locators.getString(next));
                    }
                    return new BuiltinIndex(locatorMap, packageIdentity);
                }
            }
        } catch (Exception unused) {
        }
        // Reached for a missing file, a mismatch or any parse failure.
        return new BuiltinIndex(new LinkedHashMap(), packageIdentity);
    }

    /**
     * Stores the camera under a key built from its owner and the id generated from its primary and
     * secondary cameras, and on an owner's first camera also creates the owner's key set and
     * lifecycle observer.
     */
    public final void registerCamera(LifecycleCamera lifecycleCamera) {
        synchronized (this.guard) {
            Signal lifecycle = lifecycleCamera.getLifecycleOwner();
            UseCaseAdapter adapter = lifecycleCamera.adapter;
            CameraIdentifier cameraConfig = UseCaseAdapter.generateCameraId(adapter.primaryCamera, adapter.secondaryCamera);
            CameraKey key = new CameraKey(lifecycle, cameraConfig);
            OwnerObserver lifecycleKey = findLifecycleKey(lifecycle);
            // An existing owner's set is taken from the map, so adding to it updates the registry
            // in place.
            Set keys = lifecycleKey != null ? (Set) ((HashMap) this.store).get(lifecycleKey) : new HashSet();
            keys.add(key);
            ((HashMap) this.cameras).put(key, lifecycleCamera);
            // The observer is registered with the owner's lifecycle only once, when the owner is
            // first seen.
            if (lifecycleKey == null) {
                OwnerObserver observer = new OwnerObserver(lifecycle, this);
                ((HashMap) this.store).put(observer, keys);
                ((LifecycleHost) lifecycle).lifecycleRegistry.addObserver(observer);
            }
        }
    }

    /**
     * Maps a normalized asset key to a readable location: the JS bundle to an asset location, and
     * "drawable", "raw" or "font" resources to their entry inside an APK, returning null whenever
     * the key cannot be matched exactly.
     */
    public final String resolveLocalUri(String assetKey) {
        Context context = (Context) this.cameras;
        // The bundle is accepted only if opening it from assets succeeds.
        if (assetKey.equals("index.android.bundle")) {
            try {
                context.getAssets().open(assetKey).close();
                return "asset:".concat(assetKey);
            } catch (Exception unused) {
                return null;
            }
        }
        int slashIndex = StringUtils.indexOf(assetKey, '/', 0, 6);
        // A key needs a directory and a file name, so a slash at the start or the end is rejected.
        if (slashIndex <= 0 || slashIndex == assetKey.length() - 1) {
            return null;
        }
        String directory = assetKey.substring(0, slashIndex);
        String fileName = assetKey.substring(slashIndex + 1);
        // Example: "drawable-xhdpi/logo.png" gives type "drawable", directory "drawable-xhdpi" and
        // base name "logo".
        String type = StringUtils.substringBefore(directory, '-');
        if (!type.equals("drawable") && !type.equals("raw") && !type.equals("font")) {
            return null;
        }
        // Only the text after the last dot is treated as an extension, so "a.b.ttf" keeps base
        // name "a.b", which the character check then rejects.
        String baseName = StringUtils.substringBeforeLast(fileName, '.', fileName);
        if (baseName.length() == 0) {
            return null;
        }
        // Resource names may only contain lowercase letters, digits and underscores.
        int length = baseName.length();
        int index = 0;
        while (index < length) {
            char ch = baseName.charAt(index);
            if (ch != '_' && !Character.isLowerCase(ch) && !Character.isDigit(ch)) {
                return null;
            }
            index++;
        }
        try {
            int identifier = context.getResources().getIdentifier(baseName, type, context.getPackageName());
            // Font files may live under either the raw or the font type, so a missing lookup of a
            // ttf, otf or ttc file retries with the other type.
            if (identifier == 0 && (type.equals("raw") || type.equals("font"))) {
                List fontExtensions = ArrayUtils.listOf(new String[]{"ttf", "otf", "ttc"});
                String fileExtension = StringUtils.substringAfterLast(fileName, '.');
                if (fontExtensions.contains(fileExtension)) {
                    if (type.equals("raw")) {
                        identifier = context.getResources().getIdentifier(baseName, "font", context.getPackageName());
                    } else if (type.equals("font")) {
                        identifier = context.getResources().getIdentifier(baseName, "raw", context.getPackageName());
                    }
                }
            }
            if (identifier == 0) {
                return null;
            }
            TypedValue typedValue = new TypedValue();
            // Directories with a density qualifier must resolve to exactly that density, e.g. an
            // xhdpi key asking for 320 fails if the resource comes back as a 480 variant.
            Integer density = parseDensity(directory);
            if (density == null) {
                context.getResources().getValue(identifier, typedValue, true);
            } else {
                context.getResources().getValueForDensity(identifier, density.intValue(), typedValue, true);
                int resolvedDensity = typedValue.density;
                // A resolved density of 0 is treated as the default of 160.
                if (resolvedDensity == 0) {
                    resolvedDensity = DisplayMetrics.DENSITY_DEFAULT;
                }
                if (resolvedDensity != density.intValue()) {
                    return null;
                }
            }
            // The value's string is the resource's file path inside the APK, which is then looked
            // up in each APK.
            CharSequence charSequence = typedValue.string;
            if (charSequence == null) {
                return null;
            }
            String entryPath = charSequence.toString();
            // APKs are tried in order and the first one containing the entry wins; archives that
            // cannot be opened are skipped.
            for (File file : (ArrayList<File>) getApkFiles()) {
                String candidate;
                try (ZipFile zipFile = new ZipFile(file)) {
                    if (zipFile.getEntry(entryPath) == null) {
                        candidate = null;
                    } else {
                        candidate = "zip:" + file.getAbsolutePath() + "!" + entryPath;
                    }
                } catch (Exception unused) {
                    candidate = null;
                }
                if (candidate != null) {
                    return candidate;
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Makes the owner the active one: the first owner is simply pushed, and a different owner,
     * unless the coordinator is in mode 2, suspends the cameras of the current top and moves to
     * the top. In every case the owner's cameras with bound use cases are then resumed.
     */
    public final void activate(Signal lifecycle) {
        synchronized (this.guard) {
            if (!hasActiveCameras(lifecycle)) {
                return;
            }
            // Owners with no bound use cases returned earlier, so the stack only holds owners with
            // bound use cases when they are added.
            if (((ArrayDeque) this.queue).isEmpty()) {
                ((ArrayDeque) this.queue).push(lifecycle);
            } else {
                CameraCoordinator coordinator = (CameraCoordinator) this.pending;
                // In mode 2 the stack is not reordered and nothing is suspended, so several
                // owners' cameras can run together.
                if ((coordinator == null || coordinator.mode != 2) && !lifecycle.equals(((ArrayDeque) this.queue).peek())) {
                    suspendCamera((Signal) ((ArrayDeque) this.queue).peek());
                    ((ArrayDeque) this.queue).remove(lifecycle);
                    ((ArrayDeque) this.queue).push(lifecycle);
                }
            }
            // The owner's cameras are resumed through suspendOwner, which despite its name calls
            // unsuspend on those with use cases.
            suspendOwner(lifecycle);
        }
    }

    /**
     * Removes the owner from the stack and suspends its cameras, then resumes the cameras of
     * whichever owner is now on top.
     */
    public final void deactivate(Signal lifecycle) {
        synchronized (this.guard) {
            ((ArrayDeque) this.queue).remove(lifecycle);
            suspendCamera(lifecycle);
            // With no owners left on the stack, nothing is resumed.
            if (!((ArrayDeque) this.queue).isEmpty()) {
                suspendOwner((Signal) ((ArrayDeque) this.queue).peek());
            }
        }
    }

    /**
     * Sets up the image picker: the chooser title, the preferred gallery packages used by
     * getChooserIntents and an activity-result launcher whose result goes to a callback holding
     * this instance.
     */
    public CacheHelper(CropImageActivity activity, ImagePickCallback callback) {
        this.kind = 4;
        this.guard = callback;
        String string = activity.getString(R.string.pick_image_chooser_title);
        this.cameras = string;
        // The order of this list is the order used when moving preferred apps to the front.
        this.store = ListBuilder.of(new String[]{"com.google.android.apps.photos", "com.google.android.apps.photosgo",
                "com.sec.android.gallery3d", "com.oneplus.gallery", "com.miui.gallery"});
        // Registering for an activity result is done here, at construction time of the
        // activity-bound helper.
        this.pending = activity.registerForActivityResult(new ResultContract(3), new ResultCallback(this, 14));
    }

    /**
     * A plain holder for the five values passed in.
     */
    public CacheHelper(ArrayList rules, ArrayList requiresZip, ArrayList aliases, Integer lowerBound, Integer upperBound) {
        this.kind = 8;
        this.guard = rules;
        this.cameras = requiresZip;
        this.store = aliases;
        this.queue = lowerBound;
        this.pending = upperBound;
    }

    /**
     * Sets up the video cache: a weak reference to the React context, the cache database helper,
     * shared preferences, an LRU evictor and the cache itself.
     */
    public CacheHelper(ReactApplicationContext reactContext) {
        this.kind = 11;
        this.guard = new WeakReference(reactContext);
        CacheDatabaseHelper databaseHelper = new CacheDatabaseHelper(reactContext.getApplicationContext(), "exoplayer_internal.db", null, 1);
        this.cameras = databaseHelper;
        SharedPreferences sharedPreferences = reactContext.getSharedPreferences("ExpoVideoCache", 0);
        this.store = sharedPreferences;
        // Defaults to 1073741824 bytes, one gibibyte, when no size has been saved.
        this.queue = new LruEvictor(sharedPreferences.getLong("cacheSize", 1073741824L));
        // store and guard are set above because getCacheDirectory reads both.
        this.pending = new VideoCache(getCacheDirectory(), (LruEvictor) this.queue, databaseHelper);
    }

    /**
     * Sets up the aggregator over a range, a bucket duration and a factory that builds one
     * aggregator per bucket window.
     */
    public CacheHelper(TimeRange timeRange, Duration duration, Function1 aggregatorFactory) {
        this.kind = 9;
        this.guard = timeRange;
        this.cameras = duration;
        this.store = aggregatorFactory;
        InstantRange interval;
        if (timeRange instanceof InstantRange) {
            interval = (InstantRange) timeRange;
        } else {
            if (!(timeRange instanceof LocalTimeRange)) {
                Logger2.onUnexpectedType();
                throw null;
            }
            LocalTimeRange localRange = (LocalTimeRange) timeRange;
            // Local times are turned into instants using the largest offset for the start and the
            // smallest for the end, giving the widest span that covers the range in any zone.
            interval = new InstantRange(localRange.start.toInstant(ZoneOffset.MAX), localRange.end.toInstant(ZoneOffset.MIN));
        }
        this.queue = interval;
        this.pending = new LinkedHashMap();
    }

    /**
     * Sets up built-in asset resolution with the context, the index file, a lock, the lazily
     * computed table of expected hashes and an in-memory map of verified digests.
     */
    public CacheHelper(Context context, File indexFile) {
        this.kind = 2;
        this.cameras = context;
        this.store = indexFile;
        this.guard = new Object();
        LazyInitializer initializer = new LazyInitializer(this, 1);
        // The hash table is computed on first access by resolveBuiltin.
        this.queue = new LazyValue(initializer);
        this.pending = new LinkedHashMap();
    }

    /**
     * Holds the two processing nodes and the executor the surface linker needs.
     */
    public CacheHelper(ProcessingNode desaturationNode, ProcessingNode blurNode, BufferExecutor bufferExecutor) {
        this.kind = 5;
        this.cameras = desaturationNode;
        this.store = blurNode;
        this.guard = bufferExecutor;
    }

    /**
     * Sets only kind; all five slots stay null, so toString for kind 6 throws until they are
     * filled.
     */
    public CacheHelper(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * A plain holder for the source, transform, mappers and change listener passed in.
     */
    public CacheHelper(SourceStore source, Function1 transform, KeyMapper keyMapper, ValueMapper valueMapper, ChangeListener listener) {
        this.kind = 10;
        this.guard = source;
        this.cameras = transform;
        this.store = keyMapper;
        this.queue = valueMapper;
        this.pending = listener;
    }

    /**
     * A plain holder for an id, name, source type, description and extra text.
     */
    public CacheHelper(String id, String name, SourceType type, String description, String extra) {
        this.kind = 7;
        this.guard = id;
        this.cameras = name;
        this.store = type;
        this.queue = description;
        this.pending = extra;
    }
}
