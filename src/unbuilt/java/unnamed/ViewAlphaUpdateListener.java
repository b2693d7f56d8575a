/*
 * Applies each animated value to a FadeTarget, in one of two ways chosen by kind. Kinds 1 and 2
 * pass the value to setProgress. Kind 0 and every other kind set it as the alpha of each of the
 * four target views that is non-null, so a missing view is skipped without stopping the others.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed at construction and selects the branch in onAnimationUpdate.
     */
    public final int kind;
    public final FadeTarget target;

    public ViewAlphaUpdateListener(FadeTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final int kind = this.kind;
        final FadeTarget target = this.target;
        switch (kind) {
            case 0: {
                // The animator must produce Float values; any other value type fails on the cast.
                float alpha = (Float) animation.getAnimatedValue();
                View header = target.headerView;
                if (header != null) header.setAlpha(alpha);
                View content = target.contentView;
                if (content != null) content.setAlpha(alpha);
                View footer = target.footerView;
                if (footer != null) footer.setAlpha(alpha);
                View overlay = target.overlayView;
                if (overlay != null) overlay.setAlpha(alpha);
                break;
            }
            case 1:
                target.setProgress((Float) animation.getAnimatedValue());
                break;
            case 2:
                target.setProgress((Float) animation.getAnimatedValue());
                break;
            default: {
                float alpha = (Float) animation.getAnimatedValue();
                View header = target.headerView;
                if (header != null) header.setAlpha(alpha);
                View content = target.contentView;
                if (content != null) content.setAlpha(alpha);
                View footer = target.footerView;
                if (footer != null) footer.setAlpha(alpha);
                View overlay = target.overlayView;
                if (overlay != null) overlay.setAlpha(alpha);
                break;
            }
        }
    }
}
