/*
 * Hilt component hook that fills the injected fields of a HomeAccountActivity.
 */
package com.samsung.android.service.health.settings.account;

public interface HomeAccountActivity_GeneratedInjector {
    void injectHomeAccountActivity(HomeAccountActivity homeAccountActivity);
}
