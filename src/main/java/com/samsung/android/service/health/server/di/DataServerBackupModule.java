/*
 * Supplies the SyncTimeStore binding; every call builds a new SyncTimeStore around the given
 * Context.
 */
package com.samsung.android.service.health.server.di;

import android.content.Context;

import com.samsung.android.service.health.server.common.SyncTimeStore;

public abstract class DataServerBackupModule {
    public static SyncTimeStore providesSyncTimeStore(Context context) {
        return new SyncTimeStore(context);
    }
}
