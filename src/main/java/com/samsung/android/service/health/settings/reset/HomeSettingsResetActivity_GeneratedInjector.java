/*
 * One method through which the dependency component fills the injected members of a
 * HomeSettingsResetActivity.
 */
package com.samsung.android.service.health.settings.reset;

public interface HomeSettingsResetActivity_GeneratedInjector {
  void injectHomeSettingsResetActivity(HomeSettingsResetActivity homeSettingsResetActivity);
}
