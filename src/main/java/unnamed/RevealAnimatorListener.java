/*
 * Animator listener whose behaviour is picked by kind. For kind 0, payload is a RevealCallback
 * that receives start, end and cancel, with cancel given the View held in argument. For any other
 * kind, payload is an se: start installs argument as its circular reveal overlay drawable, end
 * clears it with null, and cancel falls back to the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final Object owner;

    public final Object payload;

    public final Object argument;

    public final int kind;

    public RevealAnimatorListener(Object owner, Object payload, Object argument, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
                ((RevealCallback) payload).onCancel((View) argument);
                break;

            default:
                // For these kinds, cancel needs no work of its own: Animator reports end after
                // cancel, so onAnimationEnd still clears the overlay.
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                ((RevealCallback) payload).onEnd();
                break;

            default:
                ((se) payload).setCircularRevealOverlayDrawable(null);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                ((RevealCallback) payload).onStart();
                break;

            default:
                ((se) payload).setCircularRevealOverlayDrawable((Drawable) argument);
                break;
        }
    }
}
