/*
 * Abstract base for helpers built from three fields: layoutManager, helper and orientation. Its
 * constructors fill them with different kinds of objects: two strings, a RecyclerLayoutManager
 * with a RectHelper, a wu9 with a Rect, or a React context with its event dispatcher. It declares
 * abstract view and padding accessors plus RecyclerState hooks. Since both object fields are typed
 * Object, subclasses have to cast them back to whatever their constructor stored.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

public abstract class LayoutHelper {
    public final Object helper;
    public final Object layoutManager;
    public int orientation;

    public static LayoutHelper createOrientationHelper(wu9 layoutManager, int i) {
        if (i == 0) {
            return new OrientationHelperImpl(layoutManager, 0);
        }
        if (i == 1) {
            return new OrientationHelperImpl(layoutManager, 1);
        }
        // Orientations other than 0 and 1 go to the error reporter; null comes back only if that
        // call returns.
        ErrorReporter.illegalArgument("invalid orientation");
        return null;
    }

    public abstract void onAttach(RecyclerState recyclerState);

    public abstract void onDetach(RecyclerState recyclerState);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getViewEnd(View view);

    public abstract int getViewStart(View view);

    public abstract void offsetChildren(int i);

    public abstract void onLayoutEnd(RecyclerState recyclerState);

    public abstract void onLayoutStart(RecyclerState recyclerState);

    public abstract void applyState(RecyclerState recyclerState);

    public abstract void resetState(RecyclerState recyclerState);

    public abstract StateSnapshot createScrollState(RecyclerState recyclerState);

    public LayoutHelper(int i, String str, String str2) {
        this.orientation = i;
        this.layoutManager = str;
        this.helper = str2;
    }

    public LayoutHelper(RecyclerLayoutManager recyclerLayoutManager) {
        this.orientation = 0;
        this.helper = new RectHelper();
        this.layoutManager = recyclerLayoutManager;
    }

    public LayoutHelper(wu9 layoutManager) {
        // Integer.MIN_VALUE differs from both orientation codes, 0 and 1, that
        // createOrientationHelper accepts.
        this.orientation = Integer.MIN_VALUE;
        this.helper = new Rect();
        this.layoutManager = layoutManager;
    }

    public LayoutHelper(ReactContext reactContext, int i) {
        // Calling getClass throws NullPointerException for a null context before any field is
        // assigned.
        reactContext.getClass();
        this.layoutManager = reactContext;
        this.orientation = i;
        this.helper = WidgetUiHelper.getEventDispatcher(reactContext);
    }
}
