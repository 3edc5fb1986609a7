package com.samsung.android.service.health.settings.about;

/**
 * Injection entry point declared for the about settings activity.
 */
public interface HomeSettingsAboutActivity_GeneratedInjector {
   void injectHomeSettingsAboutActivity(HomeSettingsAboutActivity activity);
}
