/*
 * When the dropdown is dismissed, marks the controller as dismissed, records the dismissal time in
 * milliseconds, then tells it the popup is no longer showing.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownController dropdown;

    public DropdownDismissListener(DropdownController dropdownController) {

        this.dropdown = dropdownController;
    }

    @Override 
    public final void onDismiss() {
        this.dropdown.dismissed = true;
        this.dropdown.mostRecentEventTimeInMillis = System.currentTimeMillis();
        this.dropdown.setPopupShowing(false);
    }
}
