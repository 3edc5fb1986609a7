/*
 * Declares the two views the permission popup binds and the setters for its view model and title,
 * which the generated implementation fills in.
 */
package com.samsung.android.service.health.permission;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PopupActivityBinding extends ViewDataBinding
{
    @NonNull
    public final RecyclerView dataPermissionList;
    @NonNull
    public final Button permissionPopupDoneButton;

    public PopupActivityBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView dataPermissionList, Button permissionPopupDoneButton)
    {
        super(bindingComponent, root, localFieldCount);
        this.dataPermissionList = dataPermissionList;
        this.permissionPopupDoneButton = permissionPopupDoneButton;
    }

    /**
     * Implementations store the model in mViewmodel and schedule a rebind.
     */
    public abstract void setViewmodel(@Nullable PermissionRequestDataPopupViewModel viewmodel);

    public abstract void setTitle(@Nullable String title);

    /**
     * Read during binding to drive the done button's enabled state.
     */
    public PermissionRequestDataPopupViewModel mViewmodel;
}
