/*
 * Declares the view handles for one connected-app row, a rounded container with an icon image and
 * a divider, along with bindable icon and app name values. The abstract setters are the entry
 * points for those values, and a concrete subclass decides how they reach the views.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.wear.settings.widget.RoundedConstraintLayout;

public abstract class SettingsConnectedAppItemViewBinding extends ViewDataBinding {
    @NonNull
    public final View appDivider;
    @NonNull
    public final ImageView appIconImage;
    @NonNull
    public final RoundedConstraintLayout appItemContainer;

    /**
     * Both values may be null, as the setter parameters allow.
     */
    @Bindable
    public Drawable mAppIcon;

    @Bindable
    public String mAppName;

    public abstract void setAppIcon(@Nullable Drawable drawable);

    public abstract void setAppName(@Nullable String str);

    public SettingsConnectedAppItemViewBinding(Object obj, View view, int i, View view2, ImageView imageView, RoundedConstraintLayout roundedConstraintLayout) {
        super(obj, view, i);
        this.appDivider = view2;
        this.appIconImage = imageView;
        this.appItemContainer = roundedConstraintLayout;
    }
}
