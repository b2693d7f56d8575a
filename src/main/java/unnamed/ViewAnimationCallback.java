/*
 * Subclasses must supply how a view's alpha and translation by dx are applied; the attach hook
 * does nothing by default.
 */
package unnamed;

import android.view.View;

public abstract class ViewAnimationCallback {
    public abstract void applyAlpha(View view, float alpha);

    public abstract void applyTranslation(View view, int dx);

    public void onViewAttached(View view) {
        // NO-OP
    }
}
