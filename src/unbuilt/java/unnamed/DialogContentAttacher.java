/*
 * When given a non-null value while the fragment's d0 flag is set, hands the fragment's view to
 * setContentView on h0; a view that already has a parent goes to gv9.r with an error message
 * instead.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public final class DialogContentAttacher implements m68 {
    public final j33 fragment;

    public DialogContentAttacher(j33 dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void a(Object t) {
        if (((xp6) t) != null && this.fragment.d0) {
            View view = this.fragment.Q();
            if (view.getParent() == null) {
                if (this.fragment.h0 != null) {
                    if (ln4.M(3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + this.fragment.h0);
                    }
                    this.fragment.h0.setContentView(view);
                    return;
                }
                // With h0 null, the view stays unattached and nothing is reported.
                return;
            }
            gv9.r("DialogFragment can not be attached to a container view");
        }
    }
}
