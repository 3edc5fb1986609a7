package com.samsung.android.service.health.wear.settings.profile;

/**
 * Implemented by the injection component that fills in ProfileWeightSettingsActivity's fields.
 */
public interface ProfileWeightSettingsActivity_GeneratedInjector {
  void injectProfileWeightSettingsActivity(ProfileWeightSettingsActivity profileWeightSettingsActivity);
}
