/*
 * Base binding for a group header in the data-permission list. It holds the description text view
 * plus fields for the header's title and description strings.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DataPermissionListDataGroupBinding extends ViewDataBinding {
  public final TextView groupDescription;

  public String mDescription;

  public String mTitle;

  public DataPermissionListDataGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView groupDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupDescription = groupDescription;
  }
}
