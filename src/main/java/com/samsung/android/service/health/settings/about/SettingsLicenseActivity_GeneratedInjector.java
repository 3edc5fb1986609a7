/*
 * Hilt component hook that fills the injected fields of a SettingsLicenseActivity.
 */
package com.samsung.android.service.health.settings.about;

public interface SettingsLicenseActivity_GeneratedInjector {
    void injectSettingsLicenseActivity(SettingsLicenseActivity settingsLicenseActivity);
}
