/*
 * Adapts touch forwarding from TouchListenerBase to two kinds of owner view: an action menu item
 * view or an activity chooser view. The mode field, fixed by the constructor used, decides how
 * each override finds the popup, checks whether forwarding may start, and dismisses. TouchRunnable
 * calls canShow on this object and only sets the forwarding flag when it returns true.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActivityChooserView;

public final class ActionViewHelper extends TouchListenerBase {
    /**
     * Set to 0 by the menu item constructor and to 1 by the chooser constructor. getPopup and
     * canShow treat every value except 0 as the chooser; dismiss treats every value except 1 as
     * the menu item.
     */
    public final int mode;
    public final View ownerView;

    public ActionViewHelper(final ActivityChooserView view, final FrameLayout frameLayout) {
        // The base class keeps the frame layout as its view, while ownerView keeps the chooser for
        // popup lookups and dismissal.
        super(frameLayout);
        this.mode = 1;
        this.ownerView = view;
    }

    public ActionViewHelper(final ActionMenuItemView view) {
        super(view);
        this.mode = 0;
        this.ownerView = view;
    }

    @Override // unnamed.TouchListenerBase
    public final ListPopup getPopup() {
        final int mode = this.mode;
        final View view = this.ownerView;
        switch (mode) {
            case 0: {
                // Menu item mode goes from the item's data through its menu's popup helper to
                // createPopup. A null at any step returns null, so callers must handle a missing
                // popup.
                final ItemData u = ((ActionMenuItemView) view).u;
                ListPopupImpl popup = null;
                if (u != null) {
                    final PopupPresenter popupHelper = ((ItemPopupCallback) u).menu.popupHelper;
                    if (popupHelper != null) {
                        popup = popupHelper.createPopup();
                    }
                }
                return popup;
            }
            default: {
                // Chooser mode returns the chooser's own list popup window.
                return ((ActivityChooserView) view).getListPopupWindow();
            }
        }
    }

    @Override // unnamed.TouchListenerBase
    public final boolean canShow() {
        final int mode = this.mode;
        boolean b = true;
        final View view = this.ownerView;
        switch (mode) {
            case 0: {
                final ActionMenuItemView actionMenuItemView = (ActionMenuItemView) view;
                final ItemClickInvoker s = actionMenuItemView.s;
                // Menu item mode allows forwarding only when the view's ItemClickInvoker exists
                // and accepts, and the popup from getPopup exists and is already showing. For
                // example, an accepted item whose popup is null gives false.
                if (s == null || !s.accept(actionMenuItemView.p)) {
                    b = false;
                }
                else {
                    final ListPopup popup = this.getPopup();
                    if (popup == null || !popup.isShowing()) {
                        return false;
                    }
                }
                return b;
            }
            default: {
                final ActivityChooserView activityChooserView = (ActivityChooserView) view;
                // Chooser mode either returns true or throws IllegalStateException; it never
                // returns false.
                if (!activityChooserView.b() && activityChooserView.t) {
                    activityChooserView.j.getClass();
                    throw new IllegalStateException("No data model. Did you call #setDataModel?");
                }
                return b;
            }
        }
    }

    @Override // unnamed.TouchListenerBase
    public final void dismiss() {
        // Chooser mode dismisses through the chooser itself, and menu item mode uses the base
        // class dismissal.
        switch (this.mode) {
            case 1: {
                ((ActivityChooserView) this.ownerView).a();
                return;
            }
            default: {
                super.dismiss();
                return;
            }
        }
    }
}
