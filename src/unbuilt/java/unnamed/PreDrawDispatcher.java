/*
 * One pre-draw listener whose behaviour is chosen by type, with target holding the object that
 * behaviour works on. Type 0 calls p(0) on a CoordinatorLayout. Type 1 recomputes an EditText's
 * selection bounds and reports them when they change. Type 2 detaches itself and hands a view's
 * state wrapper to a one-shot callback. Type 3 delivers a size to waiting callbacks once both
 * dimensions are usable. Any other type cancels drawing while DrawGate.holding is set, then
 * removes itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Must match the class stored in target, or the cast in onPreDraw fails.
     */
    public final int type;
    public final Object target;

    public PreDrawDispatcher(SizeResolver target) {
        // The resolver is held weakly, so this listener does not keep it alive.
        this.type = 3;
        this.target = new WeakReference<>(target);
    }

    @Override
    public final boolean onPreDraw() {
        int kind = this.type;
        Object targetObject = this.target;
        switch (kind) {
            case 0:
                ((CoordinatorLayout) targetObject).p(0);
                return true;
            case 1:
                SelectionState state = (SelectionState) targetObject;
                EditText editText = (EditText) state.editText;
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                int height = editText.getHeight();
                Layout layout = editText.getLayout();
                // Work and the callback happen only when a layout exists and the start, end or
                // height differs from the cached values.
                if (layout != null && (state.selectionStart != selectionStart || state.selectionEnd != selectionEnd || state.height != height)) {
                    state.selectionStart = selectionStart;
                    state.selectionEnd = selectionEnd;
                    state.height = height;
                    // The selection can run backwards, so min and max put the offsets in order.
                    int selectionMin = Math.min(selectionStart, selectionEnd);
                    int selectionMax = Math.max(selectionStart, selectionEnd);
                    int lineTop = layout.getLineTop(layout.getLineForOffset(selectionMin));
                    int layoutHeight = layout.getHeight();
                    int intrinsicWidth = 0;
                    // getTextCursorDrawable exists only from API 29; on older devices the end x
                    // gets no cursor width.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Drawable textCursorDrawable = editText.getTextCursorDrawable();
                        if (textCursorDrawable != null) {
                            intrinsicWidth = textCursorDrawable.getIntrinsicWidth();
                        }
                    }
                    // 112 is Gravity.VERTICAL_GRAVITY_MASK; 16 and 80 are CENTER_VERTICAL and
                    // BOTTOM.
                    int gravity = editText.getGravity() & 112;
                    int paddingTop = editText.getPaddingTop() + editText.getPaddingBottom();
                    // Starts as half a line and then gains the text block's vertical offset, so it
                    // is added to both line top and line bottom.
                    int lineHeight = editText.getLineHeight() / 2;
                    int available = height - paddingTop;
                    // Offset of the text block inside the view, depending on vertical gravity.
                    if (layoutHeight <= available) {
                        if (gravity == 16) {
                            paddingTop = ((available - layoutHeight) / 2) + editText.getPaddingTop();
                            lineHeight += paddingTop;
                        } else if (gravity != 80) {
                            lineHeight += editText.getPaddingTop();
                        } else {
                            paddingTop = (available - layoutHeight) + editText.getPaddingTop();
                            lineHeight += paddingTop;
                        }
                    } else {
                        paddingTop = editText.getPaddingTop();
                        lineHeight += paddingTop;
                    }
                    float startX = layout.getPrimaryHorizontal(selectionMin);
                    // Subtracting scrollY converts layout coordinates to visible view coordinates.
                    float startY = (lineTop + lineHeight) - editText.getScrollY();
                    // The end point uses the last selected line's bottom and the end offset's x
                    // plus cursor width.
                    int endLine = layout.getLineForOffset(selectionMax);
                    ((SelectionListener) state.listener).onSelectionChanged(selectionStart, selectionEnd, MathUtils.roundToInt(startX), MathUtils.roundToInt(startY), MathUtils.roundToInt(layout.getPrimaryHorizontal(selectionMax) + intrinsicWidth), MathUtils.roundToInt(((layout.getLineBottom(endLine) + lineHeight) - editText.getScrollY())));
                }
                return true;
            case 2:
                StateWrapperObserver observer = (StateWrapperObserver) targetObject;
                // Clearing preDrawListener and removing this listener makes the callback run once.
                // A dead ViewTreeObserver is skipped because it can no longer be used.
                observer.preDrawListener = null;
                Reference reference = observer.viewRef;
                View view = (StatefulView) reference.get();
                if (view != null) {
                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        ViewTreeObserver aliveObserver = viewTreeObserver.isAlive() ? viewTreeObserver : null;
                        if (aliveObserver != null) {
                            aliveObserver.removeOnPreDrawListener(this);
                        }
                    }
                }
                Function1 callback = observer.callback;
                if (callback != null) {
                    // The callback is cleared before it runs. If the view is gone or has no state
                    // wrapper, it is dropped without being called.
                    observer.callback = null;
                    StatefulView statefulView = (StatefulView) reference.get();
                    ViewStateWrapper stateWrapper = statefulView != null ? statefulView.getStateWrapper() : null;
                    if (stateWrapper != null) {
                        callback.invoke(stateWrapper);
                    }
                }
                return true;
            case 3:
                // If the resolver was collected, nothing happens, but the listener stays
                // registered.
                SizeResolver resolver = (SizeResolver) ((WeakReference) targetObject).get();
                if (resolver != null) {
                    ArrayList callbacks = resolver.callbacks;
                    if (!callbacks.isEmpty()) {
                        int targetWidth = resolver.targetWidth();
                        int targetHeight = resolver.targetHeight();
                        // Each dimension must be positive or Integer.MIN_VALUE; any other value
                        // waits for a later pre-draw pass.
                        if ((targetWidth > 0 || targetWidth == Integer.MIN_VALUE) && (targetHeight > 0 || targetHeight == Integer.MIN_VALUE)) {
                            // Callbacks are iterated over a copy so changes to resolver.callbacks
                            // during delivery do not disturb the loop. All callbacks are then
                            // cleared.
                            ArrayList snapshot = new ArrayList(callbacks);
                            Iterator iterator = snapshot.iterator();
                            while (iterator.hasNext()) {
                                ((SizeCallback) iterator.next()).onSizeReady(targetWidth, targetHeight);
                            }
                            resolver.clearCallbacks();
                        }
                    }
                }
                return true;
            default:
                // While holding is true, the listener stays and the frame is cancelled. Once it is
                // false, the listener removes itself and drawing proceeds.
                boolean holding = DrawGate.holding;
                if (!holding) {
                    ((View) targetObject).getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return !holding;
        }
    }

    /**
     * The target is stored as given, strongly referenced, so the caller must pass the type whose
     * branch expects that class.
     */
    public PreDrawDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
