/*
 * Runnable that applies the stored visible rectangle to the view through
 * ViewRectHelper.setVisibleRect, so the update can be handed to code that runs it later.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class VisibleRectRunnable implements Runnable {

    public final ViewRectHelper owner;

    public final View view;

    public final Rect visibleRect;

    public VisibleRectRunnable(
            ViewRectHelper owner,
            View view,
            Rect visibleRect
    ) {
        this.owner = owner;
        this.view = view;
        this.visibleRect = visibleRect;
    }

    @Override
    public final void run() {
        ViewRectHelper.setVisibleRect(view, visibleRect);
    }

}
