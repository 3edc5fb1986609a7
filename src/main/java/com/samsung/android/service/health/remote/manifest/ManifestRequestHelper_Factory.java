/*
 * Static creation point that builds a ManifestRequestHelper from its four collaborators. The sync
 * configuration is passed through as a Lazy, so it is not resolved at construction.
 */
package com.samsung.android.service.health.remote.manifest;

import android.content.Context;

import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;

import dagger.Lazy;


public final class ManifestRequestHelper_Factory {
  public static ManifestRequestHelper newInstance(Context context, ManifestProvider manager,
      ManifestSyncStore store, Lazy<ServerSyncConfiguration> configuration) {
    return new ManifestRequestHelper(context, manager, store, configuration);
  }
}
