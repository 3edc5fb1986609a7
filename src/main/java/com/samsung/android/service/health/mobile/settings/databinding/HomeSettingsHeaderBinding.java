/*
 * Base binding type for the settings header layout; it passes the binding component, root view and
 * local field count up to ViewDataBinding.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeSettingsHeaderBinding extends ViewDataBinding {

  public HomeSettingsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
