/*
 * Runs the hide animation for an extended floating action button and keeps the button's visibility
 * and field B consistent while it runs. When the animation starts, any animator already in the
 * shared holder is cancelled, the new one is stored, the button is made visible and B is set to 1.
 * When it ends, the holder is cleared, B is reset to 0 and the button is made GONE, unless
 * onCancel ran first.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.samsung.android.service.health.R;

public final class ExtendedFabHideStrategy extends FabVisibilityStrategy {
    public boolean cancelled;
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabHideStrategy(ExtendedFloatingActionButton extendedFloatingActionButton, AnimatorHolder animatorHolder) {
        super(extendedFloatingActionButton, animatorHolder);
        this.fab = extendedFloatingActionButton;
    }

    @Override
    public final int getMotionSpecResId() {
        return R.animator.mtrl_extended_fab_hide_motion_spec;
    }

    @Override
    public final boolean isShowingOrWillShow() {
        DebugTag debugTag = ExtendedFloatingActionButton.O;
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        if (extendedFloatingActionButton.getVisibility() == 0) {
            if (extendedFloatingActionButton.B == 1) {
                return true;
            }
        } else if (extendedFloatingActionButton.B != 2) {
            return true;
        }
        return false;
    }

    @Override
    public final void onAnimationEnd() {
        this.animatorHolder.currentAnimator = null;
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        extendedFloatingActionButton.B = 0;
        // The cancelled flag stops a cancelled hide from making the button GONE afterwards.
        if (!this.cancelled) {
            extendedFloatingActionButton.setVisibility(8);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AnimatorHolder animatorHolder = this.animatorHolder;
        Animator animator2 = (Animator) animatorHolder.currentAnimator;
        if (animator2 != null) {
            // Cancelling the previous animator keeps only one animation driving the button at a
            // time.
            animator2.cancel();
        }
        animatorHolder.currentAnimator = animator;
        this.cancelled = false;
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        extendedFloatingActionButton.setVisibility(0);
        extendedFloatingActionButton.B = 1;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        this.cancelled = true;
    }

    @Override
    public final void hideView() {
        this.fab.setVisibility(8);
    }
}
