/*
 * Base binding type for the settings group layout, exposing the group container, the group name
 * text and the divider used when there is no text. The inflate overloads create that layout
 * unattached with no parent, and the one-argument form uses the default binding component.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public abstract class HomeSettingsMainGroupLayoutBinding extends ViewDataBinding {

  public final LinearLayout groupDivider;

  public final TextView groupNameText;

  public final View noTextGroupDivider;

  public HomeSettingsMainGroupLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout groupDivider, TextView groupNameText,
      View noTextGroupDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupDivider = groupDivider;
    this.groupNameText = groupNameText;
    this.noTextGroupDivider = noTextGroupDivider;
  }

  public static HomeSettingsMainGroupLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSettingsMainGroupLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attach set to false, the returned root is detached, and the caller
    // must add it to a container.
    return (HomeSettingsMainGroupLayoutBinding)ViewDataBinding.<HomeSettingsMainGroupLayoutBinding>inflateInternal(inflater, R.layout.home_settings_main_group_layout, null, false, component);
  }
}
