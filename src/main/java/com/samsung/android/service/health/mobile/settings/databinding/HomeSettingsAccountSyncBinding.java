/*
 * Holds the account-sync screen's views, each found once by id in the inflated tree. These are the
 * collapsing app bar pieces, the auto-sync and Wi-Fi-only switches, the auto-sync-off text and the
 * sync-now button. Unlike the profile binding, the toolbar views are looked up directly here
 * rather than through the app-bar data binding, so there is no bound title.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.health.R;
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout;

/**
 * Views of home_settings_account_sync (generated view binding): the collapsing app bar, the
 * auto-sync switch with its off description, the Wi-Fi-only row and the sync-now button.
 */
public final class HomeSettingsAccountSyncBinding {
  public final CoordinatorLayout rootView;
  public final AppBarLayout appBarLayout;
  public final CollapsingToolbarLayout collapsingAppBar;
  public final Toolbar toolbar;
  public final SwitchCompat autoSyncSwitch;
  public final TextView autoSyncOffDescription;
  public final SeslRoundedLinearLayout wifiOnlyLayout;
  public final SwitchCompat wifiOnlySwitch;
  public final Button syncNowButton;

  private HomeSettingsAccountSyncBinding(View root) {
    // The cast requires the layout's root to be a CoordinatorLayout, or it throws
    // ClassCastException.
    this.rootView = (CoordinatorLayout) root;
    this.appBarLayout = root.findViewById(R.id.app_bar_layout);
    this.collapsingAppBar = root.findViewById(R.id.collapsing_app_bar);
    this.toolbar = root.findViewById(R.id.toolbar);
    this.autoSyncSwitch = root.findViewById(R.id.auto_sync_switch);
    this.autoSyncOffDescription = root.findViewById(R.id.auto_sync_off_description);
    this.wifiOnlyLayout = root.findViewById(R.id.wifi_only_layout);
    this.wifiOnlySwitch = root.findViewById(R.id.wifi_only_switch);
    this.syncNowButton = root.findViewById(R.id.sync_now_button);
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static HomeSettingsAccountSyncBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must install getRoot() as content.
    return new HomeSettingsAccountSyncBinding(inflater.inflate(R.layout.home_settings_account_sync, null, false));
  }
}
