/*
 * Holds the app bar, its collapsing layout and its toolbar, plus the title variable that the
 * generated subclass writes into the collapsing layout. Screens that include this bar reach it
 * through this type and set the title with setTitle.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding of data_permission_widget_expandable_app_bar (generated code): the collapsing app bar of
 * the permission list, whose title is the app's name.
 */
public abstract class DataPermissionWidgetExpandableAppBarBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingAppBar;

  public final Toolbar toolbar;

  /**
   * The last value passed to setTitle. The subclass's executeBindings reads it.
   */
  public String mTitle;

  protected DataPermissionWidgetExpandableAppBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingAppBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingAppBar = collapsingAppBar;
    this.toolbar = toolbar;
  }

  public abstract void setTitle(@Nullable String title);
}
