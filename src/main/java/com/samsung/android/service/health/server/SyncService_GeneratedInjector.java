/*
 * Contract for injecting dependencies into a SyncService instance.
 */
package com.samsung.android.service.health.server;

public interface SyncService_GeneratedInjector {
    void injectSyncService(SyncService syncService);
}
