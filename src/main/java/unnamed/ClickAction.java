/*
 * Handles clicks in one of two modes set by the constructor: toolbar mode forwards a prebuilt menu
 * item to the window callback, and context-bar mode dismisses the given object.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

public final class ClickAction implements View.OnClickListener {
    public final Object obj;
    public final Object value;
    public final int switchingField;

    public ClickAction(ToolbarWidgetWrapper wrapper) {
        this.switchingField = 1;
        this.obj = wrapper;
        // The item is built once from the toolbar title at construction, so later title changes do
        // not reach it.
        this.value = new MenuItemAction(wrapper.mToolbar.getContext(), wrapper.mTitle);
    }

    public ClickAction(ActionBarContextView actionBarContextView, Dismissible dismissible) {
        this.switchingField = 0;
        this.obj = actionBarContextView;
        this.value = dismissible;
    }

    @Override
    public final void onClick(View view) {
        if (this.switchingField != 0) {
            ToolbarWidgetWrapper wrapper = (ToolbarWidgetWrapper) this.obj;
            Window.Callback callback = wrapper.mWindowCallback;
            // Clicks are dropped unless a callback exists and the menu has been prepared; the item
            // is passed with feature id 0.
            if (callback != null && wrapper.mMenuPrepared) {
                callback.onMenuItemSelected(0, (MenuItemAction) this.value);
                return;
            }
            return;
        }
        ((Dismissible) this.value).dismiss();
    }
}
