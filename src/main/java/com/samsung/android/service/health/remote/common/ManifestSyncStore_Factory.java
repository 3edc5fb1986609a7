package com.samsung.android.service.health.remote.common;

import android.content.Context;

import javax.inject.Provider;

/**
 * Factory for {@link ManifestSyncStore} instances
 */
public final class ManifestSyncStore_Factory
        implements Provider<ManifestSyncStore> {

    private final Provider<Context> contextProvider;

    public ManifestSyncStore_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ManifestSyncStore get() {
        // Builds a new store on every call. The stores share state only through the common
        // preferences file.
        return newInstance(contextProvider.get());
    }

    /**
     * Get Manifest Sync Store instance
     * @param context context of interest
     * @return instance of Manifest Sync Store
     */
    public static ManifestSyncStore newInstance(Context context) {
        return new ManifestSyncStore(context);
    }
}
