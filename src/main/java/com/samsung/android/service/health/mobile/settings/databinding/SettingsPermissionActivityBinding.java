/*
 * Exposes the permission screen's content layout and its two text views as final fields.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsPermissionActivityBinding extends ViewDataBinding {
    public final ConstraintLayout contentsLayout;
    public final TextView permissionDescription;
    public final TextView permissionItems;

    /**
     * The start and end guidelines are accepted but not kept, and the other three view arguments
     * are stored. The third argument goes to the base as its count of observed fields.
     */
    public SettingsPermissionActivityBinding(Object obj, View view, int i, ConstraintLayout contentsLayout, Guideline endGuideLine, TextView permissionDescription, TextView permissionItems, Guideline startGuideLine) {
        super(obj, view, i);
        this.contentsLayout = contentsLayout;
        this.permissionDescription = permissionDescription;
        this.permissionItems = permissionItems;
    }
}
