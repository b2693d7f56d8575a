/*
 * Watches whether a newly started bundle gets through startup and, when it fails, arms a rollback
 * restart. startMonitoring opens a numbered session: once per process it installs a default
 * uncaught-exception handler and a ReactMarker listener, then resets per-session state, registers
 * the monitor by key and pushes a snapshot to the native slot through updateNativeSlot. Later
 * events (first content, watchdog timeouts, startup exceptions) carry a session id and are dropped
 * when it no longer matches sessionId. Instance state is guarded by stateLock, which is the shared
 * static dataLock, while RecoveryStateHolder uses its own monitor. Failures write a JSON crash
 * marker and schedule a watchdog alarm through RecoveryWatchdog.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.bridge.ReactMarker;
import com.hotupdater.HotUpdaterRecoveryNative;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;

import org.json.JSONObject;

public final class CrashRecoveryMonitor {
    /**
     * Also serves as the lock around the one-time handler and listener installation in
     * startMonitoring, and is the receiver bound into watchdogAlarmInvoker.
     */
    public static final RecoveryWatchdog alarmHelper;
    public static volatile NativeRecoverySupport nativeBridge;
    public static final WeakReferenceSet recoveryQueue;
    public static final RecoveryEnvironment stateStore;
    public static final SlotRegistry slotRegistry;
    /**
     * Guards installSignalHandler so the native handler is installed by only one thread.
     */
    public static final Object nativeLock;
    public static final ConcurrentHashMap monitors;
    /**
     * Holds whether installation succeeded; it stays false when the native side is unavailable, so
     * the next call tries again.
     */
    public static volatile boolean signalHandlerInstalled;
    /**
     * Shared by every monitor as its stateLock, and also guards the static watchdog key sets and
     * deadline.
     */
    public static final Object dataLock;
    /**
     * Incremented for each startMonitoring call, so the first session id is 1 and every later one
     * is larger.
     */
    public static final AtomicLong sessionCounter;
    public static final LinkedHashMap sessionStates;
    public static final HashMap slotIndexByKey;
    public static final HashMap launchCounts;
    public static final HashMap reportedKeys;
    public static final LinkedHashSet activeKeys;
    public static final LinkedHashMap pendingRecords;
    /**
     * Keys whose monitor has an armed watchdog; scheduleWatchdog adds the key and
     * clearRecoveryWatchdog removes it.
     */
    public static final LinkedHashSet pendingWatchdogKeys;
    /**
     * Keys for which recoverFromStartupFailure asked for a restart.
     */
    public static final LinkedHashSet pendingStartupKeys;
    public static final WeakHashMap contextRefs;
    public static final RecoveryMarkerListener reactMarkerListener;
    public static volatile RecoveryPolicy recoveryPolicy;
    public static final LazyValue handlerProvider;
    public static volatile StartupHook crashStartupHook;
    public static volatile boolean crashHandlerInstalled;
    public static volatile Thread.UncaughtExceptionHandler previousUncaughtHandler;
    public static volatile boolean reactMarkerRegistered;
    public static int lastErrorCount;
    public static Pair pendingRecovery;
    /**
     * Wall-clock deadline in milliseconds, set to now + 10000 when a watchdog is armed.
     */
    public static long watchdogDeadline;
    public static boolean watchdogScheduled;
    /**
     * Bound call to RecoveryWatchdog.setRecoveryWatchdogAlarm(Context, long) on alarmHelper;
     * callers pass a delay of 1500 ms.
     */
    public static volatile BoundMethodReference watchdogAlarmInvoker;
    /**
     * Application context of the most recently constructed monitor.
     */
    public static volatile Context appContext;
    public final RecoveryScheduler platform;
    public final boolean enabled;
    public final Context context;
    public final String recoveryKey;
    public final boolean reactRootEnabled;
    public final File markerFile;
    public final RecoveryStateHolder recoveryState;
    /**
     * The same object as the static dataLock, so all monitors serialize on one lock.
     */
    public final Object stateLock;
    public final WeakReferenceSet recoveryQueueHolder;
    public String recoveryTag;
    /**
     * Id of the current session; timeout tasks and callbacks that carry an older id are ignored.
     */
    public long sessionId;
    /**
     * Set by activeSessionId and cleared by onWatchdogTimeout; while it is true,
     * attachStartupCallback stores its callback without running it, and the snapshot counts as
     * inactive.
     */
    public boolean recoveryPending;
    /**
     * Reset to reactRootEnabled at each session start; it feeds the active flag of the snapshot.
     */
    public boolean startedFlag;
    public BundleCallback onStartCallback;
    public BundleCallback onRecoveryCallback;
    /**
     * Last callback passed to attachStartupCallback, kept so onWatchdogTimeout can replay it after
     * a deferred recovery.
     */
    public ValueProvider pendingCallback;
    public ValueProvider startupFailureCheck;
    public ErrorCallback errorCallback;
    public RecoveryAction onFinishCallback;
    /**
     * Set on a startup failure and cleared at session start; it keeps rollbackArmed true in the
     * native slot even when the session is not active.
     */
    public boolean startupFailed;
    /**
     * Posted handler tasks; they are removed and nulled when content appears or a new session
     * starts, so a stale task cannot fire for a newer session.
     */
    public StartupTimeoutTask timeoutRunnable;
    public ContentTimeoutTask contentRunnable;

    /**
     * Fixes recoveryKey to "main" and sets reactRootEnabled to true, then places the crash marker
     * at filesDir/bundle-store/recovery-crash-marker.json.
     */
    public CrashRecoveryMonitor(final Context context, final HotUpdaterConfig hotUpdaterConfig, final boolean enabled) {
        this.platform = RecoverySchedulers.defaultScheduler;
        this.enabled = enabled;
        this.context = context.getApplicationContext();
        this.recoveryKey = "main";
        this.reactRootEnabled = true;
        this.markerFile = new File(new File(this.context.getFilesDir(), "bundle-store"), "recovery-crash-marker.json");
        final RecoveryStateHolder state = new RecoveryStateHolder(9, false);
        state.status = RecoveryStatus.NONE;
        this.recoveryState = state;
        this.stateLock = dataLock;
        this.startedFlag = true;
        this.recoveryQueueHolder = new WeakReferenceSet(14);
        final ActivityTracker tracker = ActivityTracker.INSTANCE;
        tracker.appContext = this.context.getApplicationContext();
        final Context applicationContext = this.context.getApplicationContext();
        Application application;
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        } else {
            application = null;
        }
        // A context that is not an Application gets no lifecycle callbacks; otherwise only the
        // first application to reach the tracker registers them, because the check-and-set runs
        // under the tracker's lock.
        if (application != null) {
            boolean register = false;
            synchronized (tracker) {
                if (tracker.application == null) {
                    tracker.application = application;
                    register = true;
                }
            }
            // Lifecycle callbacks are registered once, outside the tracker's lock.
            if (register) {
                application.registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
            }
        }
        CrashRecoveryMonitor.appContext = this.context;
    }

    /**
     * Returns the session id and marks recovery pending only when the current bundle needs
     * rollback; otherwise it returns null. onRecoveryCallback runs with the bundleId while
     * stateLock is held.
     */
    public static final Long activeSessionId(final CrashRecoveryMonitor crashRecoveryMonitor) {
        synchronized (crashRecoveryMonitor.stateLock) {
            BundleSession session = crashRecoveryMonitor.recoveryState.currentBundle();
            if (session != null) {
                if (!session.shouldRollback) {
                    session = null;
                }
                if (session != null) {
                    crashRecoveryMonitor.recoveryPending = true;
                    crashRecoveryMonitor.updateNativeSlot();
                    final BundleCallback onRecoveryCallback = crashRecoveryMonitor.onRecoveryCallback;
                    if (onRecoveryCallback != null) {
                        onRecoveryCallback.invoke(session.bundleId);
                    }
                    return crashRecoveryMonitor.sessionId;
                }
            }
            return null;
        }
    }

    /**
     * Clears the pending recovery for the current session only. If a startup callback was stored
     * in the meantime and the bundle still needs rollback, it is replayed through
     * attachStartupCallback; the nested synchronized on stateLock there is reentrant on the same
     * thread.
     */
    public static final void onWatchdogTimeout(final CrashRecoveryMonitor crashRecoveryMonitor, final long session) {
        synchronized (crashRecoveryMonitor.stateLock) {
            if (session != crashRecoveryMonitor.sessionId || !crashRecoveryMonitor.recoveryPending) {
                return;
            }
            crashRecoveryMonitor.recoveryPending = false;
            crashRecoveryMonitor.updateNativeSlot();
            final ValueProvider pendingCallback = crashRecoveryMonitor.pendingCallback;
            if (pendingCallback == null) {
                return;
            }
            final BundleSession current = crashRecoveryMonitor.recoveryState.currentBundle();
            if (current != null && current.shouldRollback) {
                crashRecoveryMonitor.attachStartupCallback(session, pendingCallback);
            }
        }
    }

    /**
     * Idempotent under nativeLock. The native install is attempted only when
     * HotUpdaterRecoveryNative.a.a() returns true, and an UnsatisfiedLinkError is logged instead
     * of thrown.
     */
    public static void installSignalHandler() {
        synchronized (nativeLock) {
            if (CrashRecoveryMonitor.signalHandlerInstalled) {
                return;
            }
            CrashRecoveryMonitor.nativeBridge.getClass();
            boolean installed = false;
            if (HotUpdaterRecoveryNative.a.a()) {
                try {
                    HotUpdaterRecoveryNative.nativeInstallSignalHandler();
                    installed = true;
                }
                catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
                    Log.w("HotUpdaterRecovery", "Signal handler not available", (Throwable) unsatisfiedLinkError);
                }
            }
            CrashRecoveryMonitor.signalHandlerInstalled = installed;
        }
    }

    /**
     * Drops the call for a stale session or a resolved state, and otherwise stores the callback.
     * While recovery is pending it only stores it, for onWatchdogTimeout to replay. The order
     * decides whether the callback sees the started state: it runs before marking started only
     * when startedFlag is false and no native slot exists for the key. Example: startedFlag false
     * and a slot present gives runFirst false, so the monitor marks started, pushes the slot, arms
     * the watchdog for a rollback bundle and only then invokes the callback.
     */
    public final void attachStartupCallback(final long session, final ValueProvider callback) {
        callback.getClass();
        final Object stateLock = this.stateLock;
        synchronized (stateLock) {
            if (session != this.sessionId) {
                return;
            }
            if (this.recoveryState.isResolved()) {
                return;
            }
            this.pendingCallback = callback;
            if (this.recoveryPending) {
                return;
            }
            boolean runFirst;
            if (!this.startedFlag && CrashRecoveryMonitor.slotRegistry.slotFor(this.recoveryKey) == null) {
                runFirst = true;
            }
            else {
                runFirst = false;
            }
            if (runFirst) {
                callback.invoke();
            }
            if (!this.startedFlag) {
                this.startedFlag = true;
                this.updateNativeSlot();
                final BundleSession current = this.recoveryState.currentBundle();
                if (current != null && current.shouldRollback) {
                    this.scheduleWatchdog();
                }
            }
            if (!runFirst) {
                callback.invoke();
            }
        }
    }

    /**
     * With reactRootEnabled, which the constructor sets to true, the failure goes to
     * handleStartupFailure and its result is returned. Otherwise a rollback-armed session is
     * logged and recovered through recoverFromStartupFailure, and false is returned.
     */
    public final boolean handleStartupException(final Exception ex, final StartupErrorCallback errorCallback, final boolean restart) {
        synchronized (this.stateLock) {
            if (this.reactRootEnabled) {
                return this.handleStartupFailure(ex, errorCallback);
            }
            final BundleSession session = this.recoveryState.currentBundle();
            boolean shouldRecover = false;
            if (session != null && session.shouldRollback) {
                shouldRecover = true;
            }
            if (!shouldRecover) {
                return false;
            }
            if (ex != null) {
                Log.e("HotUpdaterRecovery", "Caught React startup exception of " + this.recoveryKey + " for bundleId=" + session.bundleId, (Throwable) ex);
            }
            this.recoverFromStartupFailure(session, errorCallback, restart);
            return false;
        }
    }

    /**
     * Returns null when there is no current bundle. active means the session has started and no
     * recovery is pending.
     */
    public final RecoverySnapshot createSnapshot() {
        synchronized (this.stateLock) {
            final BundleSession session = this.recoveryState.currentBundle();
            if (session == null) {
                return null;
            }
            return new RecoverySnapshot(this.recoveryKey, session.bundleId, session.shouldRollback, this.startedFlag && !this.recoveryPending, this.recoveryState.isResolved());
        }
    }

    /**
     * A null session matches any session. Nothing happens when markContentAppeared returns null.
     * Otherwise both pending timers are cancelled, the slot is refreshed, onStartCallback fires,
     * the watchdog is cleared, and a fresh ContentTimeoutTask for the current session is posted
     * 10000 ms later.
     */
    public final void onFirstContentAppeared(final Long session) {
        synchronized (this.stateLock) {
            if (session != null && session != this.sessionId) {
                return;
            }
            final BundleSession current = this.recoveryState.markContentAppeared();
            if (current == null) {
                return;
            }
            Log.d("HotUpdaterRecovery", "First content appeared for " + this.recoveryKey + " bundleId=" + current.bundleId);
            final RecoveryScheduler platform = this.platform;
            final ContentTimeoutTask contentRunnable = this.contentRunnable;
            if (contentRunnable != null) {
                final HandlerScheduler scheduler = (HandlerScheduler) platform;
                ((Handler) ((LazyValue) scheduler.handler).getValue()).removeCallbacks(contentRunnable);
            }
            final StartupTimeoutTask timeoutRunnable = this.timeoutRunnable;
            if (timeoutRunnable != null) {
                final HandlerScheduler scheduler = (HandlerScheduler) platform;
                ((Handler) ((LazyValue) scheduler.handler).getValue()).removeCallbacks(timeoutRunnable);
            }
            this.contentRunnable = null;
            this.timeoutRunnable = null;
            this.updateNativeSlot();
            final BundleCallback onStartCallback = this.onStartCallback;
            if (onStartCallback != null) {
                onStartCallback.invoke(current.bundleId);
            }
            this.clearRecoveryWatchdog();
            final ContentTimeoutTask nextRunnable = new ContentTimeoutTask(this, this.sessionId, 0);
            ((Handler) ((LazyValue) ((HandlerScheduler) this.platform).handler).getValue()).postDelayed(nextRunnable, 10000L);
            this.contentRunnable = nextRunnable;
        }
    }

    /**
     * The watchdog is refreshed when this key was removed or the set is already empty. If other
     * keys remain and this one was never in the set, nothing is refreshed.
     */
    public final void clearRecoveryWatchdog() {
        synchronized (CrashRecoveryMonitor.dataLock) {
            final LinkedHashSet keys = CrashRecoveryMonitor.pendingWatchdogKeys;
            if (keys.remove(this.recoveryKey) || keys.isEmpty()) {
                RecoveryWatchdog.refreshWatchdog(this.context);
            }
        }
    }

    /**
     * Works in two phases under the state holder's monitor. Status moves NONE or FAILED to
     * REQUESTED, then to SCHEDULED or FAILED, and a later failure after FAILED can request again.
     * It returns true when a restart was already requested or scheduled before this call, or when
     * one was scheduled now. It returns false when the bundle is not rollback-armed or when
     * scheduling failed.
     */
    public final boolean handleStartupFailure(final Exception ex, final ValueProvider callback) {
        final RecoveryStateHolder state = this.recoveryState;
        RecoveryRequest handleFailure = null;
        synchronized (state) {
            final BundleSession current = (BundleSession) state.current;
            if (current != null && current.shouldRollback) {
                final RecoveryStatus status = (RecoveryStatus) state.status;
                // A restart is only requested when none is already requested or scheduled.
                final boolean firstRequest = status == RecoveryStatus.NONE || status == RecoveryStatus.FAILED;
                if (firstRequest) {
                    state.status = RecoveryStatus.REQUESTED;
                }
                handleFailure = new RecoveryRequest(current, firstRequest);
            }
        }
        if (ex != null) {
            final BundleSession session = this.recoveryState.currentBundle();
            LogHelper.logWithValue("Caught React startup exception for bundleId=", (session != null) ? session.bundleId : null, "HotUpdaterRecovery", (Throwable) ex);
        }
        this.startupFailed = true;
        this.updateNativeSlot();
        if (callback != null) {
            callback.invoke();
        }
        // For a bundle that is not rollback-armed, the crash marker is still written for the
        // current bundle, but no restart is attempted.
        if (handleFailure == null) {
            final BundleSession session = this.recoveryState.currentBundle();
            if (session != null) {
                this.writeCrashMarker(session);
            }
            return false;
        }
        if (!handleFailure.firstRequest) {
            return true;
        }
        this.writeCrashMarker(handleFailure.session);
        boolean scheduled = false;
        final ValueProvider startupFailureCheck = this.startupFailureCheck;
        // A restart counts as scheduled only when startupFailureCheck exists and returns true; a
        // null check leads to FAILED.
        if (startupFailureCheck != null && (Boolean) startupFailureCheck.invoke()) {
            scheduled = true;
        }
        final RecoveryStateHolder state1 = this.recoveryState;
        final BundleSession session;
        synchronized (state1) {
            final BundleSession current = (BundleSession) state1.current;
            session = handleFailure.session;
            // The final status is written only when the same session object is still current; a
            // startMonitoring that ran in between has replaced it, and the new session keeps its
            // own status.
            if (current == session) {
                state1.status = scheduled ? RecoveryStatus.SCHEDULED : RecoveryStatus.FAILED;
            }
        }
        if (!scheduled) {
            Log.w("HotUpdaterRecovery", "Failed to schedule automatic recovery restart");
            return scheduled;
        }
        Log.i("HotUpdaterRecovery", "Scheduled automatic recovery restart for bundleId=" + session.bundleId);
        return scheduled;
    }

    /**
     * Returns the new session id. Process-wide hooks are installed before the per-session reset,
     * and the signal handler is installed after stateLock is released.
     */
    public final long startMonitoring(final String bundleId, final boolean shouldRollback, final BundleCallback onStartCallback, final BundleCallback onRecoveryCallback, final RecoveryAction startupFailureCheck, final ErrorCallback errorCallback, final RecoveryAction onFinishCallback, final String recoveryTag) {
        final File parentFile = this.markerFile.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // The previous default handler is saved before it is replaced, and the
        // crashHandlerInstalled flag under alarmHelper keeps a second session from wrapping the
        // recovery handler again.
        synchronized (CrashRecoveryMonitor.alarmHelper) {
            if (!CrashRecoveryMonitor.crashHandlerInstalled) {
                CrashRecoveryMonitor.previousUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
                CrashRecoveryMonitor.crashHandlerInstalled = true;
                Thread.setDefaultUncaughtExceptionHandler(new RecoveryExceptionHandler());
            }
        }
        // Double-checked on the volatile flag, so the listener is added once even when sessions
        // start on several threads.
        if (!CrashRecoveryMonitor.reactMarkerRegistered) {
            synchronized (CrashRecoveryMonitor.alarmHelper) {
                if (!CrashRecoveryMonitor.reactMarkerRegistered) {
                    ReactMarker.addListener(CrashRecoveryMonitor.reactMarkerListener);
                    CrashRecoveryMonitor.reactMarkerRegistered = true;
                }
            }
        }
        final long sessionId;
        synchronized (this.stateLock) {
            // A new id makes every task and callback that carries the old id a no-op.
            this.sessionId = CrashRecoveryMonitor.sessionCounter.incrementAndGet();
            final RecoveryScheduler platform = this.platform;
            final ContentTimeoutTask contentRunnable = this.contentRunnable;
            if (contentRunnable != null) {
                final HandlerScheduler scheduler = (HandlerScheduler) platform;
                ((Handler) ((LazyValue) scheduler.handler).getValue()).removeCallbacks(contentRunnable);
            }
            final StartupTimeoutTask timeoutRunnable = this.timeoutRunnable;
            if (timeoutRunnable != null) {
                final HandlerScheduler scheduler = (HandlerScheduler) platform;
                ((Handler) ((LazyValue) scheduler.handler).getValue()).removeCallbacks(timeoutRunnable);
            }
            this.contentRunnable = null;
            this.timeoutRunnable = null;
            this.onStartCallback = onStartCallback;
            this.onRecoveryCallback = onRecoveryCallback;
            this.startupFailureCheck = startupFailureCheck;
            this.errorCallback = errorCallback;
            this.onFinishCallback = onFinishCallback;
            this.recoveryTag = recoveryTag;
            final WeakReferenceSet recoveryQueueHolder = this.recoveryQueueHolder;
            synchronized (recoveryQueueHolder) {
                ((HashSet) recoveryQueueHolder.references).clear();
                // Drain references that were already enqueued.
                while (((ReferenceQueue) recoveryQueueHolder.queue).poll() != null) {}
            }
            // The new session replaces the current bundle and resets its status and completion
            // under the holder's own monitor, which handleStartupFailure also uses.
            final RecoveryStateHolder state = this.recoveryState;
            synchronized (state) {
                state.current = new BundleSession(bundleId, shouldRollback);
                state.status = RecoveryStatus.NONE;
                state.completed = false;
            }
            this.startedFlag = this.reactRootEnabled;
            this.pendingCallback = null;
            this.startupFailed = false;
            // Pending recovery comes from RecoveryWatchdog.hasPendingRecovery for this session, so
            // a recovery that is still outstanding holds back startup callbacks.
            this.recoveryPending = RecoveryWatchdog.hasPendingRecovery(this, this.sessionId);
            // A later monitor with the same key replaces the earlier one in the map.
            CrashRecoveryMonitor.monitors.put(this.recoveryKey, this);
            this.updateNativeSlot();
            // The watchdog is armed only for rollback sessions that already count as started; any
            // other session clears this key's watchdog.
            if (shouldRollback && this.startedFlag) {
                this.scheduleWatchdog();
            }
            else {
                this.clearRecoveryWatchdog();
            }
            if (this.reactRootEnabled) {
                // post, not postDelayed: the startup task is queued to run as soon as the handler
                // gets to it.
                final StartupTimeoutTask startupTask = new StartupTimeoutTask(this, this.sessionId);
                ((Handler) ((LazyValue) ((HandlerScheduler) this.platform).handler).getValue()).post(startupTask);
                this.timeoutRunnable = startupTask;
            }
            sessionId = this.sessionId;
        }
        installSignalHandler();
        Log.d("HotUpdaterRecovery", "Started crash monitoring of " + this.recoveryKey + " bundleId=" + bundleId + " shouldRollback=" + shouldRollback);
        return sessionId;
    }

    /**
     * Example: at now = 1,000,000 ms the deadline becomes 1,010,000 and an alarm is requested 1500
     * ms out. Exceptions are logged and swallowed, so the key may already be in the set when a
     * later step fails.
     */
    public final void scheduleWatchdog() {
        synchronized (CrashRecoveryMonitor.dataLock) {
            try {
                CrashRecoveryMonitor.pendingWatchdogKeys.add(this.recoveryKey);
                CrashRecoveryMonitor.watchdogDeadline = System.currentTimeMillis() + 10000L;
                CrashRecoveryMonitor.watchdogScheduled = true;
                CrashRecoveryMonitor.watchdogAlarmInvoker.invoke(this.context, 1500L);
                RecoveryWatchdog.refreshWatchdog(this.context);
            }
            catch (final Exception ex) {
                Log.e("HotUpdaterRecovery", "Failed to schedule recovery watchdog", (Throwable) ex);
            }
        }
    }

    /**
     * No-op when the key has no native slot. Example of rollbackArmed: shouldRollback true,
     * started and not pending gives true; with recovery pending it is true only if startupFailed
     * is set. createSnapshot locks stateLock again, which is reentrant when a caller already holds
     * it.
     */
    public final void updateNativeSlot() {
        final Integer slot = CrashRecoveryMonitor.slotRegistry.slotFor(this.recoveryKey);
        if (slot == null) {
            return;
        }
        final int intValue = slot;
        final RecoverySnapshot snapshot = this.createSnapshot();
        final NativeRecoverySupport nativeBridge = CrashRecoveryMonitor.nativeBridge;
        final String markerPath = this.markerFile.getAbsolutePath();
        markerPath.getClass();
        final String bundleId = (snapshot != null) ? snapshot.bundleId : null;
        final boolean rollbackArmed = snapshot != null && snapshot.shouldRollback && snapshot.active
                || this.startupFailed && snapshot != null && snapshot.shouldRollback;
        boolean watchdogEnabled = false;
        // The native watchdog flag needs both reactRootEnabled and the enabled constructor
        // argument.
        if (this.reactRootEnabled && this.enabled) {
            watchdogEnabled = true;
        }
        nativeBridge.getClass();
        if (!HotUpdaterRecoveryNative.a.a()) {
            return;
        }
        try {
            HotUpdaterRecoveryNative.nativeUpdateSlot(intValue, markerPath, bundleId, rollbackArmed, watchdogEnabled);
        }
        catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.w("HotUpdaterRecovery", "Native crash recovery is not available", (Throwable) unsatisfiedLinkError);
        }
    }

    /**
     * Writes {"bundleId":…,"shouldRollback":…}, with a null bundleId as JSON null, through the
     * startWrite/finishWrite pair of AtomicMarkerFile, and calls failWrite when a stream was
     * opened. Errors are logged, not rethrown.
     */
    public final void writeCrashMarker(final BundleSession session) {
        final File markerFile = this.markerFile;
        final AtomicMarkerFile atomicFile = new AtomicMarkerFile(markerFile, 6);
        FileOutputStream stream = null;
        try {
            final JSONObject object = new JSONObject();
            final Object bundleId = session.bundleId;
            object.put("bundleId", bundleId == null ? JSONObject.NULL : bundleId);
            object.put("shouldRollback", session.shouldRollback);
            final File parentFile = markerFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            stream = atomicFile.startWrite();
            final String string = object.toString();
            string.getClass();
            final byte[] bytes = string.getBytes(CharsetHolder.charset);
            bytes.getClass();
            stream.write(bytes);
            atomicFile.finishWrite(stream);
        }
        catch (final Exception ex) {
            if (stream != null) {
                atomicFile.failWrite(stream);
            }
            Log.e("HotUpdaterRecovery", "Failed to write crash marker", (Throwable) ex);
        }
    }

    /**
     * The order depends on the native slot. Without a slot, the alarm is set and the marker
     * written before the caller's callback runs; with one, the marker is written last, after the
     * watchdog is scheduled. onFinishCallback always runs at the end.
     */
    public final void recoverFromStartupFailure(final BundleSession session, final ValueProvider callback, final boolean restart) {
        final Long delay = 1500L;
        final Context context = this.context;
        this.startupFailed = true;
        this.updateNativeSlot();
        final boolean hasSlot = CrashRecoveryMonitor.slotRegistry.slotFor(this.recoveryKey) != null;
        if (!hasSlot) {
            context.getClass();
            CrashRecoveryMonitor.watchdogScheduled = true;
            CrashRecoveryMonitor.watchdogAlarmInvoker.invoke(context, delay);
            this.writeCrashMarker(session);
        }
        if (callback != null) {
            callback.invoke();
        }
        this.scheduleWatchdog();
        if (restart) {
            context.getClass();
            CrashRecoveryMonitor.pendingStartupKeys.add(this.recoveryKey);
            // Math.max keeps a deadline that is already later, so a restart request never shortens
            // a pending watchdog window.
            CrashRecoveryMonitor.watchdogDeadline = Math.max(CrashRecoveryMonitor.watchdogDeadline, System.currentTimeMillis() + 10000L);
            CrashRecoveryMonitor.watchdogScheduled = true;
            CrashRecoveryMonitor.watchdogAlarmInvoker.invoke(context, delay);
            RecoveryWatchdog.refreshWatchdog(context);
        }
        if (hasSlot) {
            this.writeCrashMarker(session);
        }
        final RecoveryAction onFinishCallback = this.onFinishCallback;
        if (onFinishCallback != null) {
            onFinishCallback.invoke();
        }
    }

    static {
        // alarmHelper is created first because watchdogAlarmInvoker, built at the end of this
        // block, binds to it.
        alarmHelper = new RecoveryWatchdog();
        dataLock = new Object();
        recoveryPolicy = new RecoveryPolicy(1);
        nativeBridge = DefaultNativeRecoverySupport.INSTANCE;
        final SlotRegistry registry = new SlotRegistry();
        registry.slots = new HashMap<>();
        slotRegistry = registry;
        monitors = new ConcurrentHashMap();
        nativeLock = new Object();
        sessionCounter = new AtomicLong();
        sessionStates = new LinkedHashMap();
        slotIndexByKey = new HashMap();
        launchCounts = new HashMap();
        reportedKeys = new HashMap();
        activeKeys = new LinkedHashSet();
        pendingRecords = new LinkedHashMap();
        pendingWatchdogKeys = new LinkedHashSet();
        pendingStartupKeys = new LinkedHashSet();
        recoveryQueue = new WeakReferenceSet(14);
        reactMarkerListener = new RecoveryMarkerListener(0);
        RecoveryScheduler.Companion.getClass();
        final HandlerScheduler scheduler = RecoverySchedulers.defaultScheduler;
        final LazyInitializer initializer = new LazyInitializer(15);
        final RecoveryPolicy policy = new RecoveryPolicy(2);
        final StartupHook hook = new StartupHook(19, (byte) 0);
        final RecoveryEnvironment environment = new RecoveryEnvironment(0);
        environment.scheduler = scheduler;
        environment.initializer = initializer;
        environment.policy = policy;
        environment.hook = hook;
        environment.listeners = new ArrayList<>();
        stateStore = environment;
        contextRefs = new WeakHashMap();
        handlerProvider = new LazyValue(new LazyInitializer(16));
        crashStartupHook = new StartupHook(20, (byte) 0);
        // Bound to alarmHelper so that scheduleWatchdog and recoverFromStartupFailure can call
        // setRecoveryWatchdogAlarm(Context, long) through invoke.
        CrashRecoveryMonitor.watchdogAlarmInvoker = new BoundMethodReference(2, alarmHelper, RecoveryWatchdog.class, "setRecoveryWatchdogAlarm", "setRecoveryWatchdogAlarm(Landroid/content/Context;J)V", 0, 5);
    }
}
