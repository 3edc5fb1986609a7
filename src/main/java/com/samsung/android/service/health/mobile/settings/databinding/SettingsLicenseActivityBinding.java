/*
 * Exposes the license screen's single text view as a final field, set once by the constructor,
 * while the base ViewDataBinding holds the root.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsLicenseActivityBinding extends ViewDataBinding {
    public final TextView settingsLicenseText;

    public SettingsLicenseActivityBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.settingsLicenseText = textView;
    }
}
