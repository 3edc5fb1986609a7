/*
 * Layout change listener whose type chooses one of two reactions. Type 0 posts a LayoutRunnable
 * built with this listener to the laid-out view. Any other type, when the stored view is visible,
 * passes that view to the payload object. The stored view is used only by the second path.
 */
package unnamed;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final Object payload;
    public final View view;

    public LayoutChangeListener(final int type, final View view, final Object payload) {
        this.type = type;
        this.payload = payload;
        this.view = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        switch (this.type) {
            case 0: {
                // Posting runs the work after the current layout callback returns instead of
                // inside it.
                view.post(new LayoutRunnable(1, this));
                return;
            }
            default: {
                final View view2 = this.view;
                // Visibility 0 is View.VISIBLE, so an invisible or gone view is skipped.
                if (view2.getVisibility() == 0) {
                    final com.google.android.material.tabs.a tabView = (com.google.android.material.tabs.a) this.payload;
                    int tabConstant = com.google.android.material.tabs.a.A;
                    tabView.d(view2);
                }
                return;
            }
        }
    }
}
