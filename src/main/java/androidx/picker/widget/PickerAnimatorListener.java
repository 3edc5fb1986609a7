/*
 * Forwards ValueAnimator frames to a held m object: each frame stores the animated value in a
 * field of it and invalidates its b view, cast to SeslSpinningDatePickerSpinner, so the next draw
 * uses the new value.
 */
package androidx.picker.widget;

import android.animation.ValueAnimator;

public final class PickerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final m picker;

    public PickerAnimatorListener(m picker, int type) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int type = this.type;
        m picker = this.picker;
        // Type 0 casts the value to Float for G0 and any other type casts it to Integer for n0, so
        // the animator must produce the matching boxed type.
        switch (type) {
            case 0:
                picker.G0 = (Float) valueAnimator.getAnimatedValue();
                ((SeslSpinningDatePickerSpinner) picker.b).invalidate();
                return;
            default:
                picker.n0 = (Integer) valueAnimator.getAnimatedValue();
                ((SeslSpinningDatePickerSpinner) picker.b).invalidate();
                return;
        }
    }
}
