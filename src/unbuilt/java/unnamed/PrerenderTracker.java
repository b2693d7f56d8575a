/*
 * Base for tracking virtual view items inside a container. It holds reusable rectangles and a
 * prerender ratio read from feature flags at construction. Subclasses supply the item collection.
 * Adding an item inserts it and then notifies onItemAdded; removal has no hook.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.Collection;

public abstract class PrerenderTracker {
    public final FrameLayout container;
    public final Rect visibleRect = new Rect();
    public final Rect clipRect = new Rect();
    public final Rect bounds = new Rect();
    public final double ratio = FeatureFlags.accessor.virtualViewPrerenderRatio();

    public PrerenderTracker(FrameLayout container) {
        this.container = container;
    }

    public abstract Collection getItems();

    public abstract void onItemAdded(VirtualViewItem item);

    public void addItem(VirtualViewItem item) {
        Collection items = getItems();
        // The item is already in the collection when onItemAdded runs.
        items.add(item);
        onItemAdded(item);
    }

    public void removeItem(VirtualViewItem item) {
        Collection items = getItems();
        items.remove(item);
    }
}
