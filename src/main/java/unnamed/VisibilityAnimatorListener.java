/*
 * Animator listener that shows a view as the animation starts or hides it as it ends. This keeps
 * the view visible for the whole animation in both directions.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean show;
    public final View target;

    public VisibilityAnimatorListener(boolean show, View view) {
        this.show = show;
        this.target = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Showing needs no end step. Hiding sets INVISIBLE (4), which keeps the view's layout
        // space.
        if (this.show) {
            return;
        }
        this.target.setVisibility(4);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Sets VISIBLE (0) before the first frame, so a fade-in is seen from its start.
        if (this.show) {
            this.target.setVisibility(0);
        }
    }
}
