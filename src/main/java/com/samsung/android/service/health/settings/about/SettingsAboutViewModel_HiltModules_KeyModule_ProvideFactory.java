/*
 * Provider of the SettingsAboutViewModel key string; get() and provide() both return the key
 * module's value.
 */
package com.samsung.android.service.health.settings.about;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsAboutViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
    public String get() {
        return provide();
    }

    public static String provide() {
        String key = SettingsAboutViewModel_HiltModules$KeyModule.provide();
        // Throws if the key module returns null instead of passing null on.
        Preconditions.checkNotNullFromProvides(key);
        return (String) key;
    }
}
