/*
 * Base binding type for a simple settings row made of a rounded container and a title text, with
 * inflate overloads that create the row's layout without a parent.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public abstract class HomeSettingsSimpleItemBinding extends ViewDataBinding {

  public final SeslRoundedLinearLayout itemGroup;

  public final TextView title;

  public HomeSettingsSimpleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SeslRoundedLinearLayout itemGroup, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGroup = itemGroup;
    this.title = title;
  }

  /**
   * Delegates to the deprecated overload with the default binding component.
   */
  public static HomeSettingsSimpleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSettingsSimpleItemBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent and a false attach flag return a detached root that the caller must add to a
    // view group.
    return (HomeSettingsSimpleItemBinding)ViewDataBinding.<HomeSettingsSimpleItemBinding>inflateInternal(inflater, R.layout.home_settings_simple_item, null, false, component);
  }
}
