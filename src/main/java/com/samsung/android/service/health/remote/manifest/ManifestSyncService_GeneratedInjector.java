/*
 * Component contract that injects dependencies into a ManifestSyncService;
 * Hilt_ManifestSyncService calls it once from inject().
 */
package com.samsung.android.service.health.remote.manifest;

public interface ManifestSyncService_GeneratedInjector {
  void injectManifestSyncService(ManifestSyncService manifestSyncService);
}
