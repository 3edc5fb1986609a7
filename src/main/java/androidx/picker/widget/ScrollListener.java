/*
 * Feeds physics animation frames to an m object (type 0) or an e object (any other type) as
 * whole-pixel scroll steps. Each frame, the distance from the last stored position is rounded and
 * applied. A frame that rounds to zero ends the animation unless a one-time flag lets it through.
 */
package androidx.picker.widget;

import unnamed.AnimationUpdateListener;
import unnamed.PhysicsAnimation;

public final class ScrollListener implements AnimationUpdateListener {
    public final int type;
    public final Object target;

    public ScrollListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void onAnimationUpdate(PhysicsAnimation animation, float value, float velocity) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                m spinner = (m) target;
                float delta = value - spinner.C;
                // N0 lets one zero-length frame pass and is then cleared, so the next one cancels;
                // e.g. C of 100 and value 100.3 round to 0 and stop the animation when N0 is
                // false.
                if (!spinner.N0 && Math.round(delta) == 0) {
                    animation.cancel();
                    spinner.l(0);
                } else {
                    if (Math.round(delta) == 0) {
                        spinner.N0 = false;
                    }
                    spinner.O(Math.round(delta));
                    // C takes the raw value, so the fractional part of the delta is not carried
                    // into the next frame.
                    spinner.C = value;
                    ((SeslSpinningDatePickerSpinner) spinner.b).invalidate();
                }
                return;
            }
            default: {
                e delegate = (e) target;
                if (velocity > 0.0f) {
                    // R0 keeps the speed without its sign.
                    delegate.R0 = velocity;
                } else {
                    delegate.R0 = -velocity;
                }
                float delta = value - delegate.G;
                if (!delegate.Q0 && Math.round(delta) == 0) {
                    animation.cancel();
                    // When l(0) returns false, o0() is called after the cancel.
                    if (!delegate.l(0)) {
                        delegate.o0();
                    }
                } else {
                    if (Math.round(delta) == 0) {
                        delegate.Q0 = false;
                    }
                    delegate.Q(Math.round(delta));
                    delegate.G = value;
                    ((SeslNumberPicker) delegate.b).invalidate();
                }
                return;
            }
        }
    }
}
