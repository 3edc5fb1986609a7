/*
 * Declares the single entry point that supplies dependencies to a SettingsMainActivity.
 */
package com.samsung.android.service.health.wear.settings.home;

public interface SettingsMainActivity_GeneratedInjector {
  void injectSettingsMainActivity(SettingsMainActivity settingsMainActivity);
}
