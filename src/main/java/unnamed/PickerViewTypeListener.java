/*
 * Click listener that switches the view type of a date picker. Kind 0 flips a SeslDatePicker
 * between types 0 and 1. Any other kind resets a SeslSpinningDatePicker to type 0.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslDatePicker;
import androidx.picker.widget.SeslSpinningDatePicker;

public final class PickerViewTypeListener implements View.OnClickListener {
    public final int kind;
    public final LinearLayout picker;

    public PickerViewTypeListener(LinearLayout linearLayout, int i) {
        this.kind = i;
        this.picker = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        LinearLayout linearLayout = this.picker;
        switch (i) {
            case 0:
                SeslDatePicker seslDatePicker = (SeslDatePicker) linearLayout;
                // The next type comes from field A: A = 1 gives (1 + 1) % 2 = 0, and A = 0 gives
                // 1.
                seslDatePicker.setCurrentViewType((seslDatePicker.A + 1) % 2);
                break;
            default:
                ((SeslSpinningDatePicker) linearLayout).setCurrentViewType(0);
                break;
        }
    }
}
