package com.samsung.android.service.health.wear.settings.profile;

/**
 * Implemented by the injection component that fills in ProfileHeightSettingsActivity's fields.
 */
public interface ProfileHeightSettingsActivity_GeneratedInjector {
  void injectProfileHeightSettingsActivity(ProfileHeightSettingsActivity profileHeightSettingsActivity);
}
