/*
 * Abstract data-binding class for the license settings layout, exposing the layout's single text
 * view as a final field set by the constructor.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HomeSettingsLicenseActivityBinding extends ViewDataBinding {
   public final TextView settingsLicenseText;

   public HomeSettingsLicenseActivityBinding(Object bindingComponent, View root, int localFieldCount, TextView settingsLicenseText) {
      super(bindingComponent, root, localFieldCount);
      this.settingsLicenseText = settingsLicenseText;
   }
}
