/*
 * Exposes the main settings screen's app bar, collapsing toolbar, toolbar, rounded container,
 * inner container and coordinator as final fields, set once by the constructor from views the
 * subclass finds.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

public abstract class SettingsMainActivityBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CoordinatorLayout col;
    public final CollapsingToolbarLayout collapsingAppBar;
    public final LinearLayout container;
    public final SeslRoundedLinearLayout settingsRoundedCorner;
    public final Toolbar toolbar;

    /**
     * Seven view arguments arrive but only six are stored: nestedScrollView is accepted but not
     * kept. Arguments are positional, so the subclass must pass the views in exactly this order.
     */
    public SettingsMainActivityBinding(Object obj, View view, int i, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, CollapsingToolbarLayout collapsingToolbarLayout, LinearLayout linearLayout, NestedScrollView nestedScrollView, SeslRoundedLinearLayout seslRoundedLinearLayout, Toolbar toolbar) {
        super(obj, view, i);
        this.appBar = appBarLayout;
        this.col = coordinatorLayout;
        this.collapsingAppBar = collapsingToolbarLayout;
        this.container = linearLayout;
        this.settingsRoundedCorner = seslRoundedLinearLayout;
        this.toolbar = toolbar;
    }
}
