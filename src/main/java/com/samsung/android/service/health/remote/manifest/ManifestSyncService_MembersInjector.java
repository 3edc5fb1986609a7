/*
 * Assigns the given ManifestRequestHelper straight to the service's mManifestSyncHelper field,
 * with no null check.
 */
package com.samsung.android.service.health.remote.manifest;

public final class ManifestSyncService_MembersInjector {
  public static void injectMManifestSyncHelper(ManifestSyncService instance,
      ManifestRequestHelper mManifestSyncHelper) {
    instance.mManifestSyncHelper = mManifestSyncHelper;
  }
}
