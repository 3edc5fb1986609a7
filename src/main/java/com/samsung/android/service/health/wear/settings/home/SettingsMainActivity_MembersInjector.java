/*
 * Assigns a SettingsMainViewModel straight into the activity's mViewModel field, replacing any
 * earlier value.
 */
package com.samsung.android.service.health.wear.settings.home;

public final class SettingsMainActivity_MembersInjector {
  public static void injectMViewModel(SettingsMainActivity instance, SettingsMainViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
