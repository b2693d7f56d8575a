/*
 * Reacts to children being added to or removed from a view group, with the behaviour chosen by
 * mode. In mode 0 it passes both events on to the listener held in the coordinator layout's field
 * p, and on removal it first calls the layout's p(2). In other modes removals do nothing, and on
 * addition the parent is sized to exactly the frame's measured size and laid out at the origin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    public final int mode;
    public final ViewGroup group;

    public HierarchyChangeListener(ViewGroup group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (mode == 0) {
            CoordinatorLayout layout = (CoordinatorLayout) group;
            ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = layout.p;
            // The listener being passed on to may be unset, so null is skipped.
            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        } else {
            FrameLayout frame = (FrameLayout) group;
            if (parent != null) {
                // 1073741824 is View.MeasureSpec.EXACTLY, so the parent is forced to the frame's
                // measured width and height.
                parent.measure(View.MeasureSpec.makeMeasureSpec(frame.getMeasuredWidth(), 1073741824),
                        View.MeasureSpec.makeMeasureSpec(frame.getMeasuredHeight(), 1073741824));
            }
            if (parent != null) {
                // Layout has to follow measure, because getMeasuredWidth and getMeasuredHeight
                // only hold the sizes once measure has set them.
                parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
            }
        }
    }

    private void ignoreHierarchyChange(View parent, View child) {
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        switch (mode) {
            case 0: {
                CoordinatorLayout layout = (CoordinatorLayout) group;
                // Runs before the event is passed on, so the layout handles the removal first.
                layout.p(2);
                ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = layout.p;
                if (onHierarchyChangeListener != null) {
                    onHierarchyChangeListener.onChildViewRemoved(parent, child);
                }
                break;
            }
            default:
                break;
        }
    }
}
