/*
 * Content frame for a window delegate. Key events go to the delegate first. A touch-down beyond a
 * 5-pixel margin around the view closes panel 0 and is consumed. Background resources are resolved
 * through ContextUtils.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DialogContentLayout extends ContentFrameLayout {
    public final WindowDelegate dialog;

    public DialogContentLayout(WindowDelegate delegate, ThemedContext context) {
        super(context, null);
        this.dialog = delegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Falls back to the normal dispatch only when the delegate does not handle the event.
        return this.dialog.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. Coordinates are relative to this view, so a down at x = -6
        // counts as outside and x = -5 does not.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the content closes the panel
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                WindowDelegate delegate = this.dialog;
                delegate.closePanel(delegate.getPanelState(0), true);
                // Returning true stops the touch from reaching the children.
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(ContextUtils.getDrawable(getContext(), i));
    }
}
