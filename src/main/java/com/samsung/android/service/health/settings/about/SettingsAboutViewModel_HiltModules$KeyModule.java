/*
 * Supplies the fully qualified class name of SettingsAboutViewModel as a string key.
 */
package com.samsung.android.service.health.settings.about;

public final class SettingsAboutViewModel_HiltModules$KeyModule {
    public static String provide() {
        return "com.samsung.android.service.health.settings.about.SettingsAboutViewModel";
    }
}
