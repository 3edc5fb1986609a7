/*
 * Delayed touch step for a TouchListenerBase. Action 0 stops the view's parent from intercepting
 * touches. Any other action resets the listener and then takes over the gesture only if the view
 * is enabled, not long-clickable, and canShow returns true. Taking over sends the view a synthetic
 * cancel event so it stops its own press handling, then sets the listener's forwarding flag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchRunnable implements Runnable {
    public final int action;
    public final TouchListenerBase target;

    public TouchRunnable(final TouchListenerBase target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                View view = this.target.view;
                final ViewParent parent = view.getParent();
                // A detached view has no parent, so the request is skipped.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return;
            }
            default:
                this.target.reset();
                final View view2 = this.target.view;
                // A disabled or long-clickable view returns right after the reset, with forwarding
                // left unset.
                if (!view2.isEnabled() || view2.isLongClickable()) {
                    return;
                }
                if (this.target.canShow()) {
                    view2.getParent().requestDisallowInterceptTouchEvent(true);
                    // Action 3 is MotionEvent.ACTION_CANCEL; the event uses the current uptime as
                    // both its down time and its event time.
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    // A cancel event ends the view's own touch handling
                    final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                    view2.onTouchEvent(obtain);
                    // recycle returns the obtained event to the platform pool, so it must not be
                    // used after this.
                    obtain.recycle();
                    this.target.forwarding = true;
                    return;
                }
                return;
        }
    }
}
