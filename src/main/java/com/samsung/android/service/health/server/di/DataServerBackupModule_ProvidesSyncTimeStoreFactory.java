/*
 * Dagger provider for the SyncTimeStore binding: get() takes a Context from its own provider on
 * each call and passes it to DataServerBackupModule, which constructs a fresh store every time.
 */
package com.samsung.android.service.health.server.di;

import android.content.Context;

import com.samsung.android.service.health.server.common.SyncTimeStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServerBackupModule_ProvidesSyncTimeStoreFactory implements Provider<SyncTimeStore> {
    private final Provider<Context> contextProvider;

    public DataServerBackupModule_ProvidesSyncTimeStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SyncTimeStore get() {
        return providesSyncTimeStore(this.contextProvider.get());
    }

    public static SyncTimeStore providesSyncTimeStore(Context context) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // get() never yields null.
        return (SyncTimeStore) Preconditions.checkNotNullFromProvides(DataServerBackupModule.providesSyncTimeStore(context));
    }
}
