/*
 * Base binding for one child row of the data-permission list. The row is a rounded container
 * holding a name, a description and a switch. It also carries the three variables the row is drawn
 * from: the list item, a last-child marker and the viewmodel. The subclass setters write these
 * variable fields and flag each change for the next binding pass.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;
import com.samsung.android.service.health.permission.PermissionDataListViewModel;
import com.samsung.android.service.health.permission.PermissionListItem;

public abstract class DataPermissionListDataChildBinding extends ViewDataBinding {
  public final SeslRoundedLinearLayout childItemGroup;

  public final TextView permissionDataDescription;

  public final TextView permissionDataName;

  public final SwitchCompat permissionDataTypeSwitch;

  /**
   * True for the last row; it decides divider visibility and, outside request view, corner
   * rounding.
   */
  public boolean mIsLastChild;

  /**
   * Source of the switch's checked state (isEnabled) and of the enabled state of the row and
   * switch (isAllowed).
   */
  public PermissionListItem mPermItem;

  /**
   * Supplies the request-view state for background, divider and corners, and receives row clicks.
   */
  public PermissionDataListViewModel mViewmodel;

  public DataPermissionListDataChildBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SeslRoundedLinearLayout childItemGroup,
      TextView permissionDataDescription, TextView permissionDataName,
      SwitchCompat permissionDataTypeSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childItemGroup = childItemGroup;
    this.permissionDataDescription = permissionDataDescription;
    this.permissionDataName = permissionDataName;
    this.permissionDataTypeSwitch = permissionDataTypeSwitch;
  }
}
