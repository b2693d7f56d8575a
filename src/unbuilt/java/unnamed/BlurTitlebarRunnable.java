/*
 * Defers a call on a BlurTitlebarView: run hands the stored view and flag to the static k when
 * kind is 0, otherwise to i.
 */
package unnamed;

import com.qmdeve.blurview.widget.BlurTitlebarView;

public final class BlurTitlebarRunnable implements Runnable {

    public final int kind;
    public final BlurTitlebarView view;
    public final boolean enabled;

    public BlurTitlebarRunnable(BlurTitlebarView view, boolean enabled, int kind) {
        this.kind = kind;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
         // Any kind other than 0 falls through to i, so only 0 selects k.
         switch (kind) {
             case 0: BlurTitlebarView.k(view, enabled); return;
             default: BlurTitlebarView.i(view, enabled); return;
         }
    }
}
