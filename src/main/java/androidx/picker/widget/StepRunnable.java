/*
 * Drives the forward half of a picker's step scroll. Types 0 and 2 move the m or e object by a
 * multiple of its distance field and post the next step after value milliseconds. That step, type
 * 3 or 1, waits 100 ms more, then hands off to PickerRunnable for the reverse scroll and the
 * reset.
 */
package androidx.picker.widget;

import android.os.Handler;

/** One step of a repeating scroll animation, chosen by type. */
public final class StepRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    /**
     * Arguments come as value first, then type and target.
     */
    public StepRunnable(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0: {
                m spinner = (m) target;
                int distance = spinner.v;
                // A zero distance only sets k0 and ends the chain.
                if (distance == 0) {
                    spinner.k0 = true;
                } else {
                    spinner.j0 = true;
                    spinner.y = spinner.l0;
                    spinner.O(distance * 5);
                    ((SeslSpinningDatePickerSpinner) spinner.b).invalidate();
                    // Moves by 5 times the distance and queues a reverse of 5.4 times it, e.g.
                    // distance 20 gives a step of 100 and a reverse value of 108, posted after
                    // value ms.
                    new Handler().postDelayed(new StepRunnable((int) (distance * 5.4), 3, this), value);
                }
                return;
            }
            case 1:
                new Handler().postDelayed(new PickerRunnable(5, this), 100L);
                return;
            case 2: {
                e delegate = (e) target;
                int distance = delegate.z;
                if (distance == 0) {
                    delegate.n0 = true;
                } else {
                    delegate.m0 = true;
                    delegate.C = delegate.o0;
                    int maxValue = delegate.o;
                    int minValue = delegate.m;
                    // signedDistance is the distance negated when the minimum and maximum are
                    // equal.
                    int signedDistance = maxValue != minValue ? distance : -distance;
                    int range = maxValue - minValue;
                    boolean wrap = delegate.P;
                    // Without wrap (P) and with a range under 5, the step count and reverse factor
                    // shrink to the range: range 3 and distance 10 give a step of 30 and a reverse
                    // of 34, against 50 and 54 otherwise; with e0 set, both use signedDistance.
                    int steps = !wrap && range < 5 ? range : 5;
                    float factor = !wrap && range < 5 ? range + 0.4F : 5.4F;
                    boolean e0 = delegate.e0;
                    int nextValue = !e0 ? (int) (distance * factor) : signedDistance;
                    delegate.Q(e0 ? signedDistance : steps * distance);
                    ((SeslNumberPicker) delegate.b).invalidate();
                    new Handler().postDelayed(new StepRunnable(nextValue, 1, this), value);
                }
                return;
            }
            default:
                new Handler().postDelayed(new PickerRunnable(1, this), 100L);
                return;
        }
    }
}
