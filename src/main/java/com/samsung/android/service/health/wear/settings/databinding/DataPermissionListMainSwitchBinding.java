/*
 * Declares the header of the permission list: an allow-all switch widget, its description text,
 * and the bindable list view model. The concrete binding makes the switch mirror the view model's
 * all-enabled flag.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.wear.settings.permission.PermissionDataListViewModel;
import com.samsung.android.service.health.wear.settings.widget.MainSwitchOnOffWidget;

public abstract class DataPermissionListMainSwitchBinding extends ViewDataBinding {
    @NonNull
    public final TextView permissionAllDescription;
    @NonNull
    public final MainSwitchOnOffWidget permissionAllSwitch;

    /**
     * May be null, in which case the switch is bound unchecked.
     */
    @Bindable
    public PermissionDataListViewModel mViewmodel;

    public DataPermissionListMainSwitchBinding(Object obj, View view, int i, TextView textView, MainSwitchOnOffWidget mainSwitchOnOffWidget) {
        super(obj, view, i);
        this.permissionAllDescription = textView;
        this.permissionAllSwitch = mainSwitchOnOffWidget;
    }
}
