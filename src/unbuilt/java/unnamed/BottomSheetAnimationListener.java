/*
 * Finishes a sheet's show or hide animation on the shared SheetHolder. Both branches clear the
 * animating flag, and both drop owner.currentAnimator only while it is still this listener's set.
 * Kind 0 moves PRESENTING to PRESENTED and calls onPresented. Any other kind pushes the view down
 * to its parent's height, passes 5 to the behavior's P, dismisses the dialog, and moves DISMISSING
 * to DISMISSED with onDismissed. onPhaseChanged runs only when the phase actually advanced.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetAnimationListener extends AnimatorListenerAdapter {
    public final AnimatorSet animatorSet;
    public final SheetHolder owner;
    /**
     * 0 selects the presenting branch of onAnimationEnd; every other value selects the dismissing
     * branch.
     */
    public final int kind;


    public BottomSheetAnimationListener(SheetHolder owner, AnimatorSet animatorSet, int i) {
        super();
        kind = i;
        this.owner = owner;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        View nillableView = null;
        switch (kind) {
            case 0:
                ((AnimationStatus) owner.status).isAnimating = false;
                // A newer animation may have replaced this one on the owner, so clearing only on a
                // match keeps that newer reference.
                if (AnimatorUtils.areEqual((AnimatorSet) owner.currentAnimator, animatorSet)) {
                    owner.currentAnimator = null;
                }
                if (owner.phase == SheetPhase.PRESENTING) {
                    owner.phase = SheetPhase.PRESENTED;
                    SheetCallbacks callbacks = (SheetCallbacks) owner.callbacks;
                    if (callbacks != null) {
                        callbacks.onPresented();
                    }
                    owner.onPhaseChanged();
                }
                break;
            default:
                ((AnimationStatus) owner.status).isAnimating = false;
                if (AnimatorUtils.areEqual((AnimatorSet) owner.currentAnimator, animatorSet)) {
                    owner.currentAnimator = null;
                }
                View view = (View) owner.view;
                BottomSheetBehavior bottomSheetBehaviorD = BottomSheetBehavior.D(view);
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    nillableView = (View) parent;
                }
                // Offsetting by height minus top leaves the view's top at that height, e.g. parent
                // height 800 and top 300 shift the view down 500.
                int height = nillableView != null ? nillableView.getHeight() : view.getHeight();

                view.offsetTopAndBottom(height - view.getTop());

                bottomSheetBehaviorD.P(5);
                ((SheetDialog) owner.dialog).dismiss();
                if (owner.phase == SheetPhase.DISMISSING) {
                    owner.phase = SheetPhase.DISMISSED;
                    SheetCallbacks callbacks = (SheetCallbacks) owner.callbacks;
                    if (callbacks != null) {
                        callbacks.onDismissed();
                    }
                    owner.onPhaseChanged();
                }
                break;
        }

    }
}
