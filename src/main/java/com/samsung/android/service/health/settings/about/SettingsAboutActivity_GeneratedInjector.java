/*
 * Hilt component hook that fills the injected fields of a SettingsAboutActivity.
 */
package com.samsung.android.service.health.settings.about;

public interface SettingsAboutActivity_GeneratedInjector {
    void injectSettingsAboutActivity(SettingsAboutActivity settingsAboutActivity);
}
