/*
 * Base binding type for a settings item row, holding the rounded row container, the title, two
 * sub-texts, and the switch area with its divider and toggle. The constructor copies the supplied
 * views into final fields. The inflate overloads create the item layout unattached, and the
 * single-argument form uses the default binding component.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public abstract class HomeSettingsMainItemLayoutBinding extends ViewDataBinding {

  public final SeslRoundedLinearLayout itemGroup;

  public final TextView subText;

  public final TextView subTextWithColor;

  public final View switchDivider;

  public final LinearLayout switchLayout;

  public final SwitchCompat switchView;

  public final TextView title;

  public HomeSettingsMainItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SeslRoundedLinearLayout itemGroup, SeslProgressBar ppProgressBar,
      TextView subText, TextView subTextWithColor, View switchDivider, LinearLayout switchLayout,
      SwitchCompat switchView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGroup = itemGroup;
    this.subText = subText;
    this.subTextWithColor = subTextWithColor;
    this.switchDivider = switchDivider;
    this.switchLayout = switchLayout;
    this.switchView = switchView;
    this.title = title;
  }

  /**
   * Convenience entry point that delegates to the deprecated overload with DataBindingUtil's
   * default component.
   */
  public static HomeSettingsMainItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSettingsMainItemLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // The result is not attached to any parent, so the caller must add its root view to a
    // container.
    return (HomeSettingsMainItemLayoutBinding)ViewDataBinding.<HomeSettingsMainItemLayoutBinding>inflateInternal(inflater, R.layout.home_settings_main_item_layout, null, false, component);
  }
}
