/*
 * Base for recycler view decorations; both drawing hooks do nothing unless a subclass overrides
 * them.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewDecoration {
    public void drawOverChildren(RecyclerView recyclerView) {
        // NO-OP
    }

    public void drawBehindChildren(Canvas canvas, RecyclerView recyclerView) {
        // NO-OP
    }
}
