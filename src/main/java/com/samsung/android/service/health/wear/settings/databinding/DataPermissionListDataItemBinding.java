/*
 * Declares the view handles for one permission row: a rounded container with a name, a
 * description, a divider and a switch. The bindable item, set through the concrete binding,
 * supplies the enabled flag that the switch mirrors.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.wear.settings.permission.PermissionListItem;
import com.samsung.android.service.health.wear.settings.widget.RoundedConstraintLayout;

public abstract class DataPermissionListDataItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView permissionDataDescription;
    @NonNull
    public final View permissionDataItemDivider;
    @NonNull
    public final TextView permissionDataName;
    @NonNull
    public final SwitchCompat permissionDataSwitch;
    @NonNull
    public final RoundedConstraintLayout permissionItemLayout;

    /**
     * Null is allowed, and binding then leaves the switch unchecked because there is no enabled
     * flag to read.
     */
    @Bindable
    public PermissionListItem mPermItem;

    /**
     * The trailing LinearLayout argument is accepted for the text group but is not kept in any
     * field.
     */
    public DataPermissionListDataItemBinding(Object obj, View view, int i, TextView textView, View view2, TextView textView2, SwitchCompat switchCompat, RoundedConstraintLayout roundedConstraintLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.permissionDataDescription = textView;
        this.permissionDataItemDivider = view2;
        this.permissionDataName = textView2;
        this.permissionDataSwitch = switchCompat;
        this.permissionItemLayout = roundedConstraintLayout;
    }
}
