package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.permission.PermissionDataListMainSwitchWidget;
import com.samsung.android.service.health.permission.PermissionDataListViewModel;

/**
 * Binding of data_permission_list_data_main_switch (generated code): the switch that allows or
 * denies all of an app's permissions, bound to the view model's isAllPermissionsEnabled.
 */
public abstract class DataPermissionListDataMainSwitchBinding extends ViewDataBinding {
  public final PermissionDataListMainSwitchWidget permissionAppSwitch;

  public PermissionDataListViewModel mViewmodel;

  protected DataPermissionListDataMainSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PermissionDataListMainSwitchWidget permissionAppSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionAppSwitch = permissionAppSwitch;
  }

  public abstract void setViewmodel(@Nullable PermissionDataListViewModel viewmodel);
}
