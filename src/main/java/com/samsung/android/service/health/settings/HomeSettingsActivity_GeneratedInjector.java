/*
 * Hilt component hook that fills the injected fields of a HomeSettingsActivity.
 */
package com.samsung.android.service.health.settings;

public interface HomeSettingsActivity_GeneratedInjector {
    void injectHomeSettingsActivity(HomeSettingsActivity homeSettingsActivity);
}
