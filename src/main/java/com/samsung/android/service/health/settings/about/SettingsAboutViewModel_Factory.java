/*
 * Builds SettingsAboutViewModel instances from three javax.inject providers and asks each for a
 * value on every get(). newInstance does only the construction and can be called directly with
 * ready values.
 */
package com.samsung.android.service.health.settings.about;

import android.content.Context;

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.ManifestProvider;

import javax.inject.Provider;

public final class SettingsAboutViewModel_Factory implements Provider<SettingsAboutViewModel> {
    /**
     * Providers are stored rather than values, so each get() resolves the context, manifest
     * provider and database provider again, in that order.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ManifestProvider> manifestProvider;
    private final Provider<GenericDatabaseProvider> genericDatabaseProvider;

    public SettingsAboutViewModel_Factory(Provider<Context> contextProvider, Provider<ManifestProvider> manifestProvider,
            Provider<GenericDatabaseProvider> genericDatabaseProvider) {
        this.contextProvider = contextProvider;
        this.manifestProvider = manifestProvider;
        this.genericDatabaseProvider = genericDatabaseProvider;
    }

    @Override
    public SettingsAboutViewModel get() {
        return newInstance(contextProvider.get(), manifestProvider.get(), genericDatabaseProvider.get());
    }

    /**
     * Passes only constructor arguments; syncTriggerManager is set separately through
     * SettingsAboutViewModel_MembersInjector.
     */
    public static SettingsAboutViewModel newInstance(Context context, ManifestProvider manifestProvider, GenericDatabaseProvider genericDatabaseProvider) {
        return new SettingsAboutViewModel(context, manifestProvider, genericDatabaseProvider);
    }
}
