/*
 * Packs many small, unrelated behaviours into one class. An int kind chooses what the two untyped
 * slots, primary and secondary, hold, and each interface method casts those slots to the types it
 * expects. Constructors fill the slots, either by switching on a given kind or by fixing the kind
 * themselves. cancel, onFutureFailure, onSuccess and toString then branch on kind again. apply,
 * cancel, evaluate and isComplete share findNodeState, which resolves the key in secondary through
 * the SubcompositionState in primary. Calling a method on an instance whose kind stored other
 * types makes its casts throw ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.autofill.AutofillManager;

import androidx.compose.ui.node.LayoutNode;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class TaggedHolder implements ManifestParser, ErrorListener, ApplicableChange, ResumableStep, ValueTransform, CompletionCheck, FutureListener, ShaderFactory, BitmapDecoder {
    /**
     * Fixed at construction; it selects the branch taken in cancel, onFutureFailure, onSuccess and
     * toString.
     */
    public final int kind;
    /**
     * Untyped slot whose meaning depends on kind; methods cast it directly, and several
     * constructors and methods replace it later.
     */
    public Object primary;
    public Object secondary;

    /**
     * Presets slot contents for a few kinds. For example, kind 8 gets two HashMaps, and any kind
     * not listed gets two SparseIntArrays, the layout that clearCache expects.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.primary = new HashMap();
                this.secondary = new HashMap();
                return;
            case 11:
                // Kind 11 starts from a stopped ProgressState at 0.0f with both timestamps at
                // Long.MIN_VALUE; primary stays null, which reset and animateOffset treat as no
                // running task.
                this.secondary = new ProgressState(VectorConverters.floatConverter, Float.valueOf(0.0f), (SinkState) VectorConverters.floatConverter.toVector.invoke(Float.valueOf(0.0f)), Long.MIN_VALUE, Long.MIN_VALUE, false);
                return;
            case 13:
                this.secondary = new HashMap();
                return;
            case 17:
                this.primary = new AtomicReference<>();
                this.secondary = new CounterState(0);
                return;
            case 20:
                this.primary = new EntryStore();
                this.secondary = new EntryStore();
                return;
            case 27:
                this.primary = new Object();
                this.secondary = new LinkedHashSet();
                return;
            default:
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                return;
        }
    }

    /**
     * Counts full rows when count items are placed perRow to a row. For perRow of at least 1,
     * column wraps to 0 on each full row and the final check never adds one, so the result is
     * count / perRow; for count 7 and perRow 3 it returns 2. For perRow of 0 or less, the second
     * branch runs on every step and the final check adds one, giving count + 1.
     */
    public static int countRows(int count, int perRow) {
        int rows = 0;
        int column = 0;
        for (int index = 0; index < count; index++) {
            column++;
            if (column == perRow) {
                rows++;
                column = 0;
            } else if (column > perRow) {
                rows++;
                column = 1;
            }
        }
        return column + 1 > perRow ? rows + 1 : rows;
    }

    /**
     * Uses the kind 23 layout: primary is the BitmapReleaser and secondary the MediaQueryParams.
     * One stream from openStream feeds optionsFor and another is decoded. A null bitmap gives
     * null. A RuntimeException with any config other than ARGB_8888 retries once with ARGB_8888;
     * that retry has canRetry false, so a second failure is rethrown.
     */
    @Override
    public BitmapReference decode(EncodedImageData image, Bitmap.Config config) {
        boolean canRetry = config != Bitmap.Config.ARGB_8888;
        try {
            InputStream inputStream = image.openStream();
            // getClass is called only to throw NullPointerException when openStream returned null.
            inputStream.getClass();
            MediaQueryParams mediaQueryParams = (MediaQueryParams) this.secondary;
            Bitmap bitmap = mediaQueryParams.decodeStream(inputStream, mediaQueryParams.optionsFor(image.sampleSize, image.openStream(), config), null);
            PushCallbackHandler pushCallbackHandler = BitmapReference.defaultHandler;
            if (bitmap != null) {
                return BitmapReference.wrap(bitmap, (BitmapReleaser) this.primary, pushCallbackHandler);
            }
            return null;
        } catch (RuntimeException e) {
            if (canRetry) {
                return decode(image, Bitmap.Config.ARGB_8888);
            }
            throw e;
        }
    }

    /**
     * Uses the kind 10 layout. If the slot's node state exists, it is finished with false before
     * applySlot runs on the key in secondary.
     */
    @Override
    public AppliedChange apply() {
        SubcompositionState state = (SubcompositionState) this.primary;
        NodeState nodeState = findNodeState();
        if (nodeState != null) {
            state.finishNode(nodeState, false);
        }
        return state.applySlot(this.secondary);
    }

    /**
     * primary is the parser that does the work, and secondary is an optional List passed to
     * filter. A null or empty list returns the manifest unfiltered.
     */
    @Override
    public Object resolve(Uri uri, ManifestInput input) throws ManifestParseException {
        StreamManifest manifest = (StreamManifest) ((ManifestParser) this.primary).resolve(uri, input);
        List list = (List) this.secondary;
        if (list == null || list.isEmpty()) {
            return manifest;
        }
        return (StreamManifest) manifest.filter(list);
    }

    /**
     * The warning is logged only when the context has a logger. The callback in secondary is
     * resumed with null either way, so the failure surfaces as a null result and not as an
     * exception.
     */
    @Override
    public void onError(Exception exc) {
        LocationTaskContext locationContext = (LocationTaskContext) this.primary;
        ModuleLogger logger = locationContext.logger;
        if (logger != null) {
            logger.log(LogLevel.Warn, "[expo-location] GMS location task failed", exc);
        }
        ((ResumeCallback) this.secondary).resumeWith(null);
    }

    @Override
    public void cancel() {
        // Kind 10 cancels the slot only when its node state has a composition. Every other kind
        // uses the CancelAction and AtomicState layout built by the kind 22 constructor.
        switch (this.kind) {
            case 10:
                NodeState nodeState = findNodeState();
                if ((nodeState != null ? nodeState.composition : null) != null) {
                    SubcompositionState.cancelSlot((SubcompositionState) this.primary, this.secondary);
                    return;
                }
                return;
            default:
                // compareAndSet(0, 1) moves the state to 1; the action runs only on the first
                // call.
                if (((AtomicState) this.secondary).compareAndSet(0, 1)) {
                    ((CancelAction) this.primary).invoke();
                    return;
                }
                return;
        }
    }

    /**
     * Like decode, but it decodes at most length bytes of the data and lets the caller pass a
     * ColorSpace.
     */
    @Override
    public BitmapReference decodeSampled(EncodedImageData image, Bitmap.Config config, int length, ColorSpace colorSpace) {
        boolean complete;
        BitmapReference bufferRef = image.bufferRef;
        ImageFormatType format = image.format;
        boolean canRetry = false;
        // Data of these formats is complete only if it ends with the end-of-image marker 0xFF 0xD9
        if (format == ImageFormats.jpeg || format == ImageFormats.jpegVariant) {
            bufferRef.getClass();
            ByteBufferView buffer = (ByteBufferView) bufferRef.buffer();
            // byteAt yields signed bytes, so 0xFF reads as -1 and 0xD9 as -39. Data shorter than 2
            // bytes counts as incomplete.
            if (length < 2 || buffer.byteAt(length - 2) != -1 || buffer.byteAt(length - 1) != -39) {
                complete = false;
            } else {
                complete = true;
            }
        } else {
            complete = true;
        }
        if (config != Bitmap.Config.ARGB_8888) {
            canRetry = true;
        }
        InputStream inputStream = image.openStream();
        inputStream.getClass();
        try {
            MediaQueryParams mediaQueryParams = (MediaQueryParams) this.secondary;
            InputStream optionsStream = image.openStream();
            int sampleSize = image.sampleSize;
            int size = image.size();
            BitmapFactory.Options options = mediaQueryParams.optionsFor(sampleSize, optionsStream, config);
            // Truncates the decoding stream to the first length bytes when the image is larger;
            // for example, size 10000 and length 4000 decodes 4000 bytes.
            if (size > length) {
                inputStream = new LimitedStream(inputStream, length);
            }
            if (!complete) {
                // Appends MediaQueryParams.endOfImageTail after the possibly truncated JPEG data,
                // so the decoder reads an ending after the last byte.
                inputStream = new TailAppendingStream(inputStream, MediaQueryParams.endOfImageTail);
            }
            Bitmap bitmap;
            try {
                bitmap = mediaQueryParams.decodeStream(inputStream, options, colorSpace);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            PushCallbackHandler pushCallbackHandler = BitmapReference.defaultHandler;
            if (bitmap == null) {
                return null;
            }
            return BitmapReference.wrap(bitmap, (BitmapReleaser) this.primary, pushCallbackHandler);
        } catch (RuntimeException e) {
            if (canRetry) {
                return decodeSampled(image, Bitmap.Config.ARGB_8888, length, colorSpace);
            }
            throw e;
        }
    }

    /**
     * Resolves in two steps: the key in secondary maps to a LayoutNode through slotNodes, and that
     * node maps to its NodeState through nodeStates. An unknown key returns null.
     */
    public NodeState findNodeState() {
        SubcompositionState state = (SubcompositionState) this.primary;
        LayoutNode layoutNode = (LayoutNode) state.slotNodes.get(this.secondary);
        if (layoutNode != null) {
            return (NodeState) state.nodeStates.get(layoutNode);
        }
        return null;
    }

    /**
     * Looks up the service lazily from the Context in primary and caches it in secondary, which
     * the kind 25 constructor leaves null. When the service is missing, ErrorUtils.fail is called
     * and nothing is cached, so the next call tries the lookup again.
     */
    public AutofillManager autofillManager() {
        Object obj = (AutofillManager) this.secondary;
        if (obj == null) {
            AutofillManager autofillManager = ((Context) this.primary).getSystemService(AutofillManager.class);
            if (autofillManager != null) {
                this.secondary = autofillManager;
                return autofillManager;
            }
            ErrorUtils.fail("Could not locate AutofillManager from context");
            return null;
        }
        return (AutofillManager) obj;
    }

    /**
     * Resumes an unfinished composition with state reads unobserved. The finally block restores
     * the previous snapshot and read observer even if resume throws. With no node, no composition
     * or a finished one, it returns true.
     */
    @Override
    public boolean evaluate(PushCallback3 pushCallback3) {
        NodeState nodeState = findNodeState();
        ResumableComposition composition = nodeState != null ? nodeState.composition : null;
        if (composition != null && !composition.isComplete()) {
            StateSnapshot previous = SnapshotScope.current();
            Function1 readObserver = null;
            if (previous != null) {
                readObserver = previous.readObserver();
            }
            StateSnapshot unobserved = SnapshotScope.enterUnobserved(previous);
            try {
                return composition.resume(pushCallback3);
            } finally {
                SnapshotScope.restore(previous, unobserved, readObserver);
            }
        }
        return true;
    }

    /**
     * primary holds the direction and secondary the list of color stops. An angle gradient uses
     * its degrees. A corner gradient derives an angle from the box shape: for ordinal 0 in a 200
     * by 100 box, atan(200/100) is 63.43, so degrees is 26.57. Judging by the fixed cases below, 0
     * runs bottom to top and 90 runs left to right, so angles turn clockwise from up.
     */
    @Override
    public Shader createGradientShader(float width, float height) {
        double degrees;
        GradientSpec spec = (GradientSpec) this.primary;
        if (spec instanceof AngleGradient) {
            degrees = ((AngleGradient) spec).degrees;
        } else if (spec instanceof CornerGradient) {
            GradientCorner corner = ((CornerGradient) spec).corner;
            double w = width;
            double h = height;
            int ordinal = corner.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            UnreachableState.unreachable();
                            return null;
                        }
                        degrees = Math.toDegrees(Math.atan(h / w)) + 180.0d;
                    } else {
                        degrees = Math.toDegrees(Math.atan(w / h)) + 270.0d;
                    }
                } else {
                    degrees = Math.toDegrees(Math.atan(w / h)) + 90.0d;
                }
            } else {
                degrees = 90.0d - Math.toDegrees(Math.atan(w / h));
            }
        } else {
            UnreachableState.unreachable();
            return null;
        }
        // Normalize the angle into [0, 360)
        double angle = degrees % 360.0d;
        if (angle < 0.0d) {
            angle += 360.0d;
        }
        Pair<float[], float[]> pair;
        // Multiples of 90 use fixed edge points, because at these angles the tan or the -1 / slope
        // step below would give zero or infinite slopes.
        if (angle == 0.0d) {
            pair = new Pair<>(new float[]{0.0f, height}, new float[]{0.0f, 0.0f});
        } else if (angle == 90.0d) {
            pair = new Pair<>(new float[]{0.0f, 0.0f}, new float[]{width, 0.0f});
        } else if (angle == 180.0d) {
            pair = new Pair<>(new float[]{0.0f, 0.0f}, new float[]{0.0f, height});
        } else if (angle == 270.0d) {
            pair = new Pair<>(new float[]{width, 0.0f}, new float[]{0.0f, 0.0f});
        } else {
            // Intersect the gradient line through the center with the perpendicular through the matching corner
            float slope = (float) Math.tan(Math.toRadians(90.0d - angle));
            float normalSlope = -1.0f / slope;
            float halfHeight = height / 2.0f;
            float halfWidth = width / 2.0f;
            // Picks the half-size offset of the corner the gradient points toward, with y measured
            // upward from the center, so that the gradient line just reaches that corner.
            float[] cornerOffset = angle < 90.0d ? new float[]{halfWidth, halfHeight} : angle < 180.0d ? new float[]{halfWidth, -halfHeight} : angle < 270.0d ? new float[]{-halfWidth, -halfHeight} : new float[]{-halfWidth, halfHeight};
            float intercept = cornerOffset[1] - (cornerOffset[0] * normalSlope);
            float x = intercept / (slope - normalSlope);
            float y = (normalSlope * x) + intercept;
            // The y axis is flipped back to screen space. For a 100 by 100 box at 45, slope is 1,
            // normalSlope is -1, intercept is 100 and x equals y at 50, so the gradient runs from
            // (0, 100) to (100, 0).
            float[] farPoint = {halfWidth + x, halfHeight - y};
            float[] nearPoint = {halfWidth - x, halfHeight + y};
            pair = new Pair<>(nearPoint, farPoint);
        }
        float[] start = pair.getFirst();
        float[] end = pair.getSecond();
        float dx = end[0] - start[0];
        float dy = end[1] - start[1];
        // Euclidean length between start and end; ColorStops.distribute receives it together with
        // the stop list from secondary.
        float gradientLength = (float) Math.sqrt(dy * dy + dx * dx);
        ArrayList stops = ColorStops.distribute((ArrayList) this.secondary, gradientLength);
        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];
        int i = 0;
        // A stop that lacks a color or a position leaves 0 in both arrays at its index. The i < 0
        // check trips only after int overflow of the index.
        for (Object obj : stops) {
            int next = i + 1;
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            ColorStop stop = (ColorStop) obj;
            Integer color = stop.color;
            Float position = stop.position;
            if (color != null && position != null) {
                colors[i] = color.intValue();
                positions[i] = position.floatValue();
            }
            i = next;
        }
        // CLAMP repeats the first and last colors beyond the endpoints.
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        return new LinearGradient(start[0], start[1], end[0], end[1], colors, positions, tileMode);
    }

    /**
     * Reports true when there is no node state or no composition to finish, matching evaluate's
     * default.
     */
    @Override
    public boolean isComplete() {
        NodeState nodeState = findNodeState();
        if (nodeState != null) {
            ResumableComposition composition = nodeState.composition;
            if (composition != null) {
                return composition.isComplete();
            }
        }
        return true;
    }

    @Override
    public void onFutureFailure(Throwable error) {
        // Kind 16 treats any failure as impossible and throws. Other kinds only log it.
        switch (this.kind) {
            case 16:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", error);
            default:
                CoroutineUtils2.debug("Recorder", "Error in ReadyToReleaseFuture: " + error);
                return;
        }
    }

    /**
     * Needs the default-kind layout, where primary is a SparseIntArray; secondary is left as it
     * is.
     */
    public void clearCache() {
        ((SparseIntArray) this.primary).clear();
    }

    // Takes the context from its current state down to destroyed
    public void updateLifecycle(ReactContext reactContext) {
        // Kind 28 layout: primary is the tracker and secondary the last known LifecycleState.
        // Ordinal 2 pauses before destroying, ordinal 1 only destroys, and other ordinals call
        // nothing. The state becomes BEFORE_CREATE even when reactContext is null.
        ReactHostTracker tracker = (ReactHostTracker) this.primary;
        if (reactContext != null) {
            int ordinal = ((LifecycleState) this.secondary).ordinal();
            if (ordinal != 1) {
                if (ordinal == 2) {
                    tracker.logMarker("ReactContext.onHostPause()", null);
                    reactContext.onHostPause();
                    tracker.logMarker("ReactContext.onHostDestroy()", null);
                    reactContext.onHostDestroy();
                }
            } else {
                tracker.logMarker("ReactContext.onHostDestroy()", null);
                reactContext.onHostDestroy();
            }
        }
        this.secondary = LifecycleState.BEFORE_CREATE;
    }

    public void notifyVisibilityChanged(View view, int virtualId, boolean isVisible) {
        // notifyViewVisibilityChanged exists only from API 27, so below that the manager is not
        // looked up at all.
        if (Build.VERSION.SDK_INT >= 27) {
            autofillManager().notifyViewVisibilityChanged(view, virtualId, isVisible);
        }
    }

    public void reset() {
        // Cancels the running task, if any, and restarts from a stopped ProgressState at 0.0f.
        // primary keeps the cancelled task until animateOffset replaces it.
        LaunchedTask task = (LaunchedTask) this.primary;
        if (task != null) {
            task.cancel(null);
        }
        this.secondary = new ProgressState(VectorConverters.floatConverter, Float.valueOf(0.0f), null, 60);
    }

    /**
     * Ignores a delta of at most one unit converted by density.toPx; at a density of 2, 1.5 px
     * does nothing. It reads the current value without observing it and cancels the previous task.
     * A running animation continues from currentValue - delta, and a stopped one starts anew at
     * -delta. It then launches a new task into primary, and the snapshot is restored in finally.
     */
    public void animateOffset(float delta, PixelDensity density, ScopeReceiver scopeReceiver) {
        if (delta <= density.toPx(1.0f)) {
            return;
        }
        StateSnapshot previous = SnapshotScope.current();
        Function1 readObserver = null;
        if (previous != null) {
            readObserver = previous.readObserver();
        }
        StateSnapshot unobserved = SnapshotScope.enterUnobserved(previous);
        try {
            float currentValue = ((Number) ((ProgressState) this.secondary).valueState.getValue()).floatValue();
            LaunchedTask task = (LaunchedTask) this.primary;
            if (task != null) {
                task.cancel(null);
            }
            ProgressState progressState = (ProgressState) this.secondary;
            this.secondary = progressState.running ? ProgressStates.copyWith(progressState, currentValue - delta, 0.0f, 30) : new ProgressState(VectorConverters.floatConverter, Float.valueOf(-delta), null, 60);
            this.primary = WidgetRunner.launch(scopeReceiver, null, null, new TaggedSuspendBlock(this, null, 19), 3);
        } finally {
            SnapshotScope.restore(previous, unobserved, readObserver);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 16 releases the Surface before its SurfaceTexture. Other kinds use the kind 29
        // layout and ignore a null handle.
        switch (this.kind) {
            case 16:
                ((Surface) this.primary).release();
                ((SurfaceTexture) this.secondary).release();
                return;
            default:
                EncoderHandle handle = (EncoderHandle) result;
                VideoRecorder recorder = (VideoRecorder) this.secondary;
                CoroutineUtils2.debug("Recorder", "VideoEncoder can be released: " + handle);
                if (handle != null) {
                    Future future = recorder.releaseFuture;
                    // The encoder is released here only when this call cancelled a pending release
                    // future and the recorder still holds this same handle, so a newer encoder is
                    // not released.
                    if (future != null && future.cancel(false)) {
                        EncoderHandle currentEncoder = recorder.encoder;
                        if (currentEncoder != null && currentEncoder == handle) {
                            VideoRecorder.releaseEncoder(currentEncoder);
                        }
                    }
                    // Installs the source kept in primary, clears the session and then re-applies
                    // the current state so that the recorder reacts to the change.
                    recorder.encoderSource = (EncoderSource) this.primary;
                    recorder.setSession(null);
                    recorder.updateState(recorder.currentState());
                    return;
                }
                return;
        }
    }

    @Override
    public String toString() {
        // Kind 26 lists the nine values of the matrix in primary, each followed by a space,
        // between "[ " and "] ", and then appends the matrix itself. The kind 26 constructor
        // leaves primary null, which skips the loop and gives "[ ] ".
        switch (this.kind) {
            case 9:
                return (String) this.primary;
            case 26:
                TransformMatrix matrix = (TransformMatrix) this.primary;
                String text = "[ ";
                if (matrix != null) {
                    for (int i = 0; i < 9; i++) {
                        text = StringConcat.appendAndBuild(EnumUtil.builderOf(text), ((TransformMatrix) this.primary).values[i], " ");
                    }
                }
                return FloatMath.concat(text, "] ").append((TransformMatrix) this.primary).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public Object transform(Object value) {
        // Forwards to the delegate of the ListenerHolder in primary, cast to ValueTransform on
        // each call.
        return ((ValueTransform) ((ListenerHolder) this.primary).delegate).transform(value);
    }

    /**
     * Sets only kind. Both slots stay null, unlike the single-argument constructor, which presets
     * them.
     */
    public TaggedHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * The state starts at BEFORE_CREATE, so updateLifecycle makes no host calls until the state is
     * changed.
     */
    public TaggedHolder(ReactHostTracker tracker) {
        this.kind = 28;
        this.primary = tracker;
        this.secondary = LifecycleState.BEFORE_CREATE;
    }

    public TaggedHolder(EventSource source, EventSink sink) {
        // getClass rejects a null sink with NullPointerException; a null source is accepted.
        this.kind = 15;
        sink.getClass();
        this.primary = source;
        this.secondary = sink;
    }

    /**
     * AtomicState starts at 0, so the first cancel call runs the action.
     */
    public TaggedHolder(CancelAction action) {
        this.kind = 22;
        this.primary = action;
        this.secondary = new AtomicState(0);
    }

    /**
     * The owner goes into secondary and primary stays null, which toString's kind 26 branch
     * handles.
     */
    public TaggedHolder(MatrixOwner owner) {
        this.kind = 26;
        this.secondary = owner;
    }

    /**
     * releaser and poolSettings are null-checked. Only releaser and mediaQueryParams are kept, in
     * the slots that decode and decodeSampled read.
     */
    public TaggedHolder(BitmapReleaser releaser, DecodeSettings decodeSettings, PoolSettings poolSettings, MediaQueryParams mediaQueryParams) {
        this.kind = 23;
        releaser.getClass();
        poolSettings.getClass();
        this.primary = releaser;
        this.secondary = mediaQueryParams;
    }

    /**
     * secondary stays null until autofillManager caches the service.
     */
    public TaggedHolder(Context context) {
        this.kind = 25;
        this.primary = context;
    }

    /**
     * secondary holds a value memoized by a MemoCache labelled with the given string and built
     * from a LambdaDispatcher2 bound to this instance.
     */
    public TaggedHolder(Map map) {
        this.kind = 21;
        this.primary = map;
        this.secondary = new MemoCache("Java nullability annotation states").memoize(new LambdaDispatcher2(this, 2));
    }

    /**
     * Kind 1 with a view Animation in primary; the Animator constructor instead leaves primary
     * null.
     */
    public TaggedHolder(Animation animation) {
        this.kind = 1;
        this.primary = animation;
        this.secondary = null;
    }

    /**
     * Wraps the single animator in a new AnimatorSet kept in secondary.
     */
    public TaggedHolder(Animator animator) {
        this.kind = 1;
        this.primary = null;
        AnimatorSet animatorSet = new AnimatorSet();
        this.secondary = animatorSet;
        animatorSet.play(animator);
    }

    /**
     * primary gets ListCopies.copyOf(source), while values is stored as given.
     */
    public TaggedHolder(ElementSource source, int[] values) {
        this.kind = 19;
        this.primary = ListCopies.copyOf(source);
        this.secondary = values;
    }

    /**
     * getClass throws NullPointerException for a null string or for any null entry returned by
     * Qualifiers.all; the list in secondary starts empty.
     */
    public TaggedHolder(String str) {
        this.kind = 9;
        str.getClass();
        this.primary = str;
        this.secondary = new ArrayList(0);
        Qualifier.instance.getClass();
        for (Qualifier qualifier : (Iterable<Qualifier>) Qualifiers.all()) {
            qualifier.getClass();
        }
    }

    /**
     * Stores both slots as given, with no checks, for kinds that need no preset contents.
     */
    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Kind 29 layout for onSuccess: the recorder goes in secondary and the encoder source in
     * primary.
     */
    public TaggedHolder(VideoRecorder recorder, EncoderSource source) {
        this.kind = 29;
        this.secondary = recorder;
        this.primary = source;
    }
}
