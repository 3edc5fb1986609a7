/*
 * Base binding for the data-permission list screen. It holds an included expandable app bar
 * binding, the permission RecyclerView and a title string variable whose setter the subclass
 * supplies.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DataPermissionListDataActivityBinding extends ViewDataBinding {
  public String mTitle;

  public final DataPermissionWidgetExpandableAppBarBinding appBarContainer;

  public final RecyclerView dataPermissionList;

  public DataPermissionListDataActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DataPermissionWidgetExpandableAppBarBinding appBarContainer,
      RecyclerView dataPermissionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarContainer = appBarContainer;
    // Registers the app bar as a contained binding, so its rebind requests are routed through this
    // binding.
    setContainedBinding(this.appBarContainer);
    this.dataPermissionList = dataPermissionList;
  }

  public abstract void setTitle(String title);
}
