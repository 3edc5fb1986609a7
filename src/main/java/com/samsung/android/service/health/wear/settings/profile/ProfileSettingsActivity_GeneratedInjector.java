package com.samsung.android.service.health.wear.settings.profile;

/**
 * Implemented by the injection component that fills in ProfileSettingsActivity's fields.
 */
public interface ProfileSettingsActivity_GeneratedInjector {
  void injectProfileSettingsActivity(ProfileSettingsActivity profileSettingsActivity);
}
