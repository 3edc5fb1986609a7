/*
 * Injects the sync adapter by assigning it directly to the service's mSyncAdapter field.
 */
package com.samsung.android.service.health.server;

public final class SyncService_MembersInjector {
    public static void injectMSyncAdapter(SyncService syncService, HealthSyncAdapter healthSyncAdapter) {
        syncService.mSyncAdapter = healthSyncAdapter;
    }
}
