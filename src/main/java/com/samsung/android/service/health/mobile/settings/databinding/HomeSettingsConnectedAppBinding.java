/*
 * Abstract data binding for a connected-app row with an icon and a name variable. The generated
 * subclass implements the two setters, and the getters return the values last stored in the
 * fields. inflate goes through ViewDataBinding.inflateInternal with the default binding component,
 * which creates the subclass registered for this layout.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.R;

/**
 * Binding of home_settings_connected_app (generated code): the app's icon and name variables.
 */
public abstract class HomeSettingsConnectedAppBinding extends ViewDataBinding {
  @Bindable
  protected Drawable mAppIcon;

  @Bindable
  protected String mAppName;

  protected HomeSettingsConnectedAppBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAppIcon(@Nullable Drawable appIcon);

  @Nullable
  public Drawable getAppIcon() {
    return mAppIcon;
  }

  public abstract void setAppName(@Nullable String appName);

  @Nullable
  public String getAppName() {
    return mAppName;
  }

  public static HomeSettingsConnectedAppBinding inflate(LayoutInflater inflater) {
    // Parent null and attach false return a detached tree; the caller attaches getRoot().
    return ViewDataBinding.<HomeSettingsConnectedAppBinding>inflateInternal(inflater,
        R.layout.home_settings_connected_app, null, false, DataBindingUtil.getDefaultComponent());
  }
}
