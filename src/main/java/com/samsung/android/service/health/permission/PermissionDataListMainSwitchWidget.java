/*
 * Main switch for the permission list; it keeps a second reference to its change listener so that
 * programmatic state changes can detach the listener and then restore it.
 */
package com.samsung.android.service.health.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.samsung.android.service.health.widget.MainSwitchOnOffWidget;

public class PermissionDataListMainSwitchWidget extends MainSwitchOnOffWidget {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Required because the listener held by super is set to null during setChecked and must be put
     * back from here.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener2;

    public PermissionDataListMainSwitchWidget(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    // Sets the state without notifying the listener.
    @Override
    public void setChecked(final boolean checked) {
        // Without detaching first, a state set from loaded data would reach the listener just like
        // a toggle.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(this.checkedChangeListener2);
    }

    @Override
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super.setOnCheckedChangeListener(onCheckedChangeListener);
        this.checkedChangeListener2 = onCheckedChangeListener;
    }
}
