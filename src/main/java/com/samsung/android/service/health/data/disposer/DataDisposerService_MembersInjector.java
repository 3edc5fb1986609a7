/*
 * Writes Lazy dependencies straight onto a DataDisposerService's fields through static setters,
 * with no other logic. Each wrapper is stored as given, so neither manager is resolved until the
 * service calls get on its Lazy.
 */
package com.samsung.android.service.health.data.disposer;

import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.data.manifest.DataManifestManager;

import dagger.Lazy;

public final class DataDisposerService_MembersInjector {
    public static void injectDataManifestManager(DataDisposerService dataDisposerService, Lazy<DataManifestManager> lazy) {
        dataDisposerService.dataManifestManager = lazy;
    }

    public static void injectGenericDatabaseManager(DataDisposerService dataDisposerService, Lazy<GenericDatabaseManager> lazy) {
        dataDisposerService.genericDatabaseManager = lazy;
    }
}
