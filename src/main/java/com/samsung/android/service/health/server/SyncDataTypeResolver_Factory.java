/*
 * Supplies SyncDataTypeResolver instances. get() takes the context at once and wraps the manifest
 * provider in DoubleCheck.lazy, so the provider is requested on the first Lazy.get() and then
 * cached. newInstance lets callers pass their own dependencies.
 */
package com.samsung.android.service.health.server;

import android.content.Context;

import com.samsung.android.service.health.base.contract.ManifestProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SyncDataTypeResolver_Factory implements Provider<SyncDataTypeResolver> {
  private final Provider<Context> contextProvider;
  private final Provider<ManifestProvider> manifestProviderProvider;

  public SyncDataTypeResolver_Factory(Provider<Context> contextProvider,
      Provider<ManifestProvider> manifestProviderProvider) {
    this.contextProvider = contextProvider;
    this.manifestProviderProvider = manifestProviderProvider;
  }

  @Override
  public SyncDataTypeResolver get() {
    // Each call builds a new resolver with its own Lazy and its own PendingItem lookup.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(manifestProviderProvider));
  }

  public static SyncDataTypeResolver newInstance(Context context,
      Lazy<ManifestProvider> manifestProvider) {
    return new SyncDataTypeResolver(context, manifestProvider);
  }
}
