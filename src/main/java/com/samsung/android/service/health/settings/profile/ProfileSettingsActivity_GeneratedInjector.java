/*
 * Hilt component hook that fills the injected fields of a ProfileSettingsActivity.
 */
package com.samsung.android.service.health.settings.profile;

public interface ProfileSettingsActivity_GeneratedInjector {
    void injectProfileSettingsActivity(ProfileSettingsActivity profileSettingsActivity);
}
