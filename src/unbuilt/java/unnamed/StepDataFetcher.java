/*
 * Function2 that answers step-count requests through a callback and picks its work from a mode
 * fixed at construction. Mode 0 reads every row from the steps content provider at a fixed URI.
 * Mode 1 asks the live step sensor through StepCounterModule. Any other mode reads the rows that
 * overlap a time range passed in args. The provider modes resolve with a list of maps keyed id,
 * beginTime, endTime, mode and steps. Exceptions caught along the way are reported as rejections
 * with a string code, and every path returns Unit.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StepDataFetcher implements Function2 {
    public final int mode;
    public final StepCounterModule stepManager;

    /**
     * The single-argument constructor always selects mode 1, the live sensor request.
     */
    public StepDataFetcher(StepCounterModule stepCounterModule) {
        this.mode = 1;
        this.stepManager = stepCounterModule;
    }

    /**
     * i becomes the mode: 0 selects the full provider read, 1 the sensor request, and any other
     * value the range read.
     */
    public StepDataFetcher(StepCounterModule stepCounterModule, ModuleBuilder moduleBuilder, int i) {
        this.mode = i;
        this.stepManager = stepCounterModule;
    }

    @Override
    public final Object invoke(Object rawArgs, Object rawCallback) {
        switch (this.mode) {
            case 0: {
                Callback2 callback = (Callback2) rawCallback;
                try {
                    // Step history is only exposed on MIUI builds that report the steps provider feature.
                    boolean supported;
                    try {
                        // The vendor feature flag is read by reflection. A missing class or
                        // method, or any exception from the call, lands in the catch and counts as
                        // unsupported, and a non-Boolean return also gives false.
                        Method method = Class.forName("miui.util.FeatureParser").getMethod("getBoolean", String.class, Boolean.TYPE);
                        Object invoke = method.invoke(null, "support_steps_provider", Boolean.FALSE);
                        Boolean bool;
                        if (invoke instanceof Boolean) {
                            bool = (Boolean) invoke;
                        } else {
                            bool = null;
                        }
                        supported = bool != null ? bool : false;
                    } catch (Exception e) {
                        Log.e("StepCounter", "\u8bbe\u5907\u4e0d\u652f\u6301\u8ba1\u6b65\u529f\u80fd", e);
                        supported = false;
                    }
                    // Unsupported devices are rejected before any context or provider access.
                    if (!supported) {
                        callback.reject("UNSUPPORTED_DEVICE", "\u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301\u5c0f\u7c73\u8ba1\u6b65\u529f\u80fd", null);
                    } else {
                        Context context = this.stepManager.getAppContext().b.f();
                        // A null context is rejected here instead of failing later at
                        // getContentResolver.
                        if (context == null) {
                            callback.reject("NO_CONTEXT", "\u65e0\u6cd5\u83b7\u53d6\u5e94\u7528\u4e0a\u4e0b\u6587", null);
                        } else {
                            Uri uri = Uri.parse("content://com.miui.providers.steps/item");
                            String[] projection = {"_id", "_begin_time", "_end_time", "_mode", "_steps"};
                            Cursor cursor;
                            try {
                                // No selection or sort order is given, so every row comes back in
                                // the provider's own order. A query exception rejects and returns
                                // early, so resolve is never also called.
                                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            } catch (Exception e) {
                                Log.e("StepCounter", "\u67e5\u8be2\u8ba1\u6b65\u6570\u636e\u5931\u8d25", e);
                                callback.reject("QUERY_FAILED", "\u67e5\u8be2\u8ba1\u6b65\u6570\u636e\u5931\u8d25: " + e.getMessage(), e);
                                return Unit.INSTANCE;
                            }
                            ArrayList records = new ArrayList();
                            // A null cursor skips the loop and resolves with an empty list.
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        // Each row has its own try: a missing column or a bad
                                        // value logs a warning and skips only that row, so one
                                        // corrupt row does not drop the rest.
                                        try {
                                            int recordId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                            long recordBegin = cursor.getLong(cursor.getColumnIndexOrThrow("_begin_time"));
                                            long recordEnd = cursor.getLong(cursor.getColumnIndexOrThrow("_end_time"));
                                            int recordMode = cursor.getInt(cursor.getColumnIndexOrThrow("_mode"));
                                            int recordSteps = cursor.getInt(cursor.getColumnIndexOrThrow("_steps"));
                                            // Each row becomes a map with the same five fields:
                                            // the id, mode and steps are boxed as Integer and the
                                            // two times as Long.
                                            records.add(MapUtils.mapOf(new Pair("id", Integer.valueOf(recordId)), new Pair("beginTime", Long.valueOf(recordBegin)), new Pair("endTime", Long.valueOf(recordEnd)), new Pair("mode", Integer.valueOf(recordMode)), new Pair("steps", Integer.valueOf(recordSteps))));
                                        } catch (Exception e) {
                                            Log.w("StepCounter", "\u89e3\u6790\u6b65\u6570\u6570\u636e\u65f6\u51fa\u9519", e);
                                        }
                                    }
                                } catch (Throwable t) {
                                    // If the loop throws, the cursor is handed to
                                    // CloseHelper.closeFinally with the throwable, which is then
                                    // rethrown. An Exception rethrown here reaches the outer catch
                                    // and is rejected as UNKNOWN_ERROR.
                                    CloseHelper.closeFinally(cursor, t);
                                    throw t;
                                }
                                // On the normal path the cursor is closed here, after the loop and
                                // before resolve.
                                cursor.close();
                            }
                            callback.resolve(records);
                        }
                    }
                } catch (Exception e) {
                    // Catches any other exception thrown after the callback cast, such as one from
                    // the context lookup, so the caller gets a rejection instead of the exception.
                    Log.e("StepCounter", "\u83b7\u53d6\u6b65\u6570\u6570\u636e\u65f6\u53d1\u751f\u672a\u77e5\u9519\u8bef", e);
                    callback.reject("UNKNOWN_ERROR", "\u83b7\u53d6\u6b65\u6570\u6570\u636e\u65f6\u53d1\u751f\u672a\u77e5\u9519\u8bef: " + e.getMessage(), e);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Callback2 callback = (Callback2) rawCallback;
                try {
                    // The module's shared counter makes each id distinct: a counter at 4 gives
                    // request_5.
                    String requestId = "request_" + this.stepManager.listenerCount.incrementAndGet();
                    DeferredResult pending = DeferredResults.create();
                    // The timeout task is built before registration so that it can be stored next
                    // to the pending result under the same id.
                    TimeoutTask timeoutTask = new TimeoutTask(4, this.stepManager, requestId, pending, false);
                    // Registering both entries and checking or starting the sensor happen under
                    // the listeners lock. Other callers that lock the same map therefore cannot
                    // see one entry without the other.
                    synchronized (this.stepManager.listeners) {
                        this.stepManager.listeners.put(requestId, pending);
                        this.stepManager.pendingRunnables.put(requestId, timeoutTask);
                        // The sensor is started only when it is not already listening. If starting
                        // fails, both entries for this id are removed and the call rejects, so no
                        // timeout is posted.
                        if (!this.stepManager.isListening && !this.stepManager.startListening()) {
                            this.stepManager.listeners.remove(requestId);
                            this.stepManager.pendingRunnables.remove(requestId);
                            callback.reject("SENSOR_NOT_AVAILABLE", "\u8bbe\u5907\u4e0d\u652f\u6301\u6b65\u6570\u4f20\u611f\u5668", null);
                            return Unit.INSTANCE;
                        }
                    }
                    // Posted after the lock is released: the main handler runs the timeout task
                    // for this id 5000 ms later.
                    this.stepManager.mainHandler.postDelayed(timeoutTask, 5000L);
                    // The completion handler is attached last, after the timeout is scheduled, and
                    // receives the module, id, callback and pending result.
                    pending.onCompletion(new RequestCompletionHandler(this.stepManager, requestId, callback, pending, 0));
                } catch (Exception e) {
                    Log.e("StepCounter", "\u83b7\u53d6\u6700\u65b0\u6b65\u6570\u4f20\u611f\u5668\u6570\u636e\u65f6\u53d1\u751f\u9519\u8bef", e);
                    callback.reject("GET_STEP_DATA_ERROR", "\u83b7\u53d6\u6700\u65b0\u6b65\u6570\u4f20\u611f\u5668\u6570\u636e\u65f6\u53d1\u751f\u9519\u8bef: " + e.getMessage(), e);
                }
                return Unit.INSTANCE;
            }
            default: {
                // This mode expects args[0] and args[1] to be Numbers holding the range start and
                // end. These casts run before the try, so a malformed args array throws out of
                // invoke instead of reaching the callback.
                Object[] args = (Object[]) rawArgs;
                Callback2 callback = (Callback2) rawCallback;
                long startTime = ((Number) args[0]).longValue();
                long endTime = ((Number) args[1]).longValue();
                try {
                    // Step history is only exposed on MIUI builds that report the steps provider feature.
                    boolean supported;
                    try {
                        // This is the same reflective feature check as in mode 0; any failure
                        // counts as unsupported.
                        Method method = Class.forName("miui.util.FeatureParser").getMethod("getBoolean", String.class, Boolean.TYPE);
                        Object invoke = method.invoke(null, "support_steps_provider", Boolean.FALSE);
                        Boolean bool;
                        if (invoke instanceof Boolean) {
                            bool = (Boolean) invoke;
                        } else {
                            bool = null;
                        }
                        supported = bool != null ? bool : false;
                    } catch (Exception e) {
                        Log.e("StepCounter", "\u8bbe\u5907\u4e0d\u652f\u6301\u8ba1\u6b65\u529f\u80fd", e);
                        supported = false;
                    }
                    if (!supported) {
                        callback.reject("UNSUPPORTED_DEVICE", "\u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301\u5c0f\u7c73\u8ba1\u6b65\u529f\u80fd", null);
                    } else {
                        Context context = this.stepManager.getAppContext().b.f();
                        if (context == null) {
                            callback.reject("NO_CONTEXT", "\u65e0\u6cd5\u83b7\u53d6\u5e94\u7528\u4e0a\u4e0b\u6587", null);
                        } else {
                            Uri uri = Uri.parse("content://com.miui.providers.steps/item");
                            String[] projection = {"_id", "_begin_time", "_end_time", "_mode", "_steps"};
                            // The bounds go in as string arguments bound to the two placeholders
                            // rather than being concatenated into the selection.
                            String[] selectionArgs = {String.valueOf(startTime), String.valueOf(endTime)};
                            Cursor cursor;
                            try {
                                // Selects the rows that overlap the range, not only those inside
                                // it. With start 100 and end 200, a row from 50 to 120 matches
                                // (120 >= 100 and 50 <= 200), but a row from 210 to 300 does not.
                                // Results are sorted by begin time, ascending.
                                cursor = context.getContentResolver().query(uri, projection, "_end_time >= ? AND _begin_time <= ?", selectionArgs, "_begin_time ASC");
                            } catch (Exception e) {
                                Log.e("StepCounter", "\u67e5\u8be2\u6307\u5b9a\u65f6\u95f4\u8303\u56f4\u7684\u8ba1\u6b65\u6570\u636e\u5931\u8d25", e);
                                callback.reject("QUERY_FAILED", "\u67e5\u8be2\u6307\u5b9a\u65f6\u95f4\u8303\u56f4\u7684\u8ba1\u6b65\u6570\u636e\u5931\u8d25: " + e.getMessage(), e);
                                return Unit.INSTANCE;
                            }
                            // From here the handling matches mode 0: a null cursor gives an empty
                            // list, and bad rows are skipped with a warning.
                            ArrayList records = new ArrayList();
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        try {
                                            int recordId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                            long recordBegin = cursor.getLong(cursor.getColumnIndexOrThrow("_begin_time"));
                                            long recordEnd = cursor.getLong(cursor.getColumnIndexOrThrow("_end_time"));
                                            int recordMode = cursor.getInt(cursor.getColumnIndexOrThrow("_mode"));
                                            int recordSteps = cursor.getInt(cursor.getColumnIndexOrThrow("_steps"));
                                            records.add(MapUtils.mapOf(new Pair("id", Integer.valueOf(recordId)), new Pair("beginTime", Long.valueOf(recordBegin)), new Pair("endTime", Long.valueOf(recordEnd)), new Pair("mode", Integer.valueOf(recordMode)), new Pair("steps", Integer.valueOf(recordSteps))));
                                        } catch (Exception e) {
                                            Log.w("StepCounter", "\u89e3\u6790\u6b65\u6570\u6570\u636e\u65f6\u51fa\u9519", e);
                                        }
                                    }
                                } catch (Throwable t) {
                                    // As in mode 0, the cursor goes to CloseHelper.closeFinally
                                    // with the throwable before the rethrow.
                                    CloseHelper.closeFinally(cursor, t);
                                    throw t;
                                }
                                cursor.close();
                            }
                            // Resolves once with all parsed rows. An empty list means either no
                            // row overlapped the range or the cursor was null.
                            callback.resolve(records);
                        }
                    }
                } catch (Exception e) {
                    Log.e("StepCounter", "\u83b7\u53d6\u6307\u5b9a\u65f6\u95f4\u8303\u56f4\u7684\u6b65\u6570\u6570\u636e\u65f6\u53d1\u751f\u672a\u77e5\u9519\u8bef", e);
                    callback.reject("UNKNOWN_ERROR", "\u83b7\u53d6\u6307\u5b9a\u65f6\u95f4\u8303\u56f4\u7684\u6b65\u6570\u6570\u636e\u65f6\u53d1\u751f\u672a\u77e5\u9519\u8bef: " + e.getMessage(), e);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
