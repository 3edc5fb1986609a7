package com.samsung.android.service.health.wear.settings.profile;

/**
 * Implemented by the injection component that fills in ProfileGenderSettingsActivity's fields.
 */
public interface ProfileGenderSettingsActivity_GeneratedInjector {
  void injectProfileGenderSettingsActivity(ProfileGenderSettingsActivity profileGenderSettingsActivity);
}
