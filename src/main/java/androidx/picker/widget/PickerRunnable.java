/*
 * Carries out one deferred picker task per run, picked by the type given at construction. Types 1
 * and 5 finish the chains that StepRunnable starts. They start a reverse scroll, then post types 0
 * and 4, which follow the same targets back to stop both scrollers and undo the state StepRunnable
 * set. Type 3 and the default show the soft keyboard, and type 6 re-enables a locked number
 * picker.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.PickerController;
import unnamed.PickerEnableCallback;
import unnamed.PickerInputHandler;

/** Runs one of several picker tasks, chosen by type. */
public final class PickerRunnable implements Runnable {
    /**
     * Selects the task in run(); any value other than 0 to 6 falls to the keyboard task.
     */
    public final int type;
    public final Object target;

    public PickerRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                PickerRunnable previous = (PickerRunnable) target;
                // Three hops reach the m object: this target is the type 1 task, its target is the
                // type 3 StepRunnable that posted it, and that one's target is the type 0
                // StepRunnable holding the m object.
                m spinner = (m) ((StepRunnable) ((StepRunnable) previous.target).target).target;
                spinner.v(spinner.y);
                spinner.y.abortAnimation();
                spinner.A.abortAnimation();
                spinner.l(0);
                // After both scrollers are aborted, y goes back to m0 and j0 is cleared, undoing
                // the swap to l0 and the j0 flag set by StepRunnable type 0.
                spinner.y = spinner.m0;
                spinner.j0 = false;
                ((SeslSpinningDatePickerSpinner) spinner.b).invalidate();
                spinner.T(true);
                return;
            }
            case 1: {
                StepRunnable step = (StepRunnable) target;
                m spinner = (m) ((StepRunnable) step.target).target;
                if (!spinner.v(spinner.y)) {
                    spinner.v(spinner.A);
                }
                // The new scroll starts at offset 0, so B is zeroed with it; the distance is the
                // negated step value, e.g. a step value of 108 scrolls by -108 over 557 ms.
                spinner.B = 0;
                spinner.y.startScroll(0, 0, 0, -step.value, 557);
                ((SeslSpinningDatePickerSpinner) spinner.b).invalidate();
                // Posts the reset 857 ms later, 300 ms after this scroll ends, passing itself so
                // the reset can walk the same chain of targets.
                new Handler().postDelayed(new PickerRunnable(0, this), 857L);
                return;
            }
            case 2: {
                SeslDatePicker seslDatePicker = (SeslDatePicker) target;
                seslDatePicker.a0.v(seslDatePicker.R, false);
                return;
            }
            case 3: {
                PickerInputHandler handler = (PickerInputHandler) target;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) handler.delegate.a.getSystemService("input_method");
                if (inputMethodManager != null) {
                    e delegate = handler.delegate;
                    // The keyboard is shown only if g0 is set and delegate.e still has focus when
                    // this task runs; getSystemService can return null, hence the check.
                    if (delegate.g0 && delegate.e.isFocused()) {
                        inputMethodManager.showSoftInput(delegate.e, 0);
                    }
                }
                return;
            }
            case 4: {
                PickerRunnable previous = (PickerRunnable) target;
                e delegate = (e) ((StepRunnable) ((StepRunnable) previous.target).target).target;
                delegate.v(delegate.C);
                delegate.C.abortAnimation();
                delegate.E.abortAnimation();
                delegate.l(0);
                // Mirrors type 0 for the e object: C returns to p0 and m0 is cleared, undoing what
                // StepRunnable type 2 set.
                delegate.C = delegate.p0;
                delegate.m0 = false;
                ((SeslNumberPicker) delegate.b).invalidate();
                delegate.l0(true);
                return;
            }
            case 5: {
                StepRunnable step = (StepRunnable) target;
                e delegate = (e) ((StepRunnable) step.target).target;
                if (!delegate.v(delegate.C)) {
                    delegate.v(delegate.E);
                }
                delegate.l0(false);
                delegate.F = 0;
                // With e0 set the scroll lasts 857 ms, as long as the delay before the type 4
                // reset is posted.
                delegate.C.startScroll(0, 0, 0, -step.value, delegate.e0 ? 857 : 557);
                ((SeslNumberPicker) delegate.b).invalidate();
                new Handler().postDelayed(new PickerRunnable(4, this), 857L);
                return;
            }
            case 6: {
                PickerController controller = ((PickerEnableCallback) target).controller;
                // The lock is cleared even when there is no number picker to re-enable.
                controller.locked = false;
                SeslNumberPicker seslNumberPicker = controller.numberPicker;
                if (seslNumberPicker != null) {
                    seslNumberPicker.setEnabled(true);
                }
                return;
            }
            default: {
                PickerController controller = (PickerController) target;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) controller.context.getSystemService("input_method");
                if (controller.keyboardEnabled && inputMethodManager != null) {
                    View primary = controller.primaryInput;
                    // The keyboard goes to primaryInput when it has focus, otherwise to
                    // secondaryInput.
                    inputMethodManager.showSoftInput(!primary.hasFocus() ? controller.secondaryInput : primary, 0);
                }
                return;
            }
        }
    }
}
