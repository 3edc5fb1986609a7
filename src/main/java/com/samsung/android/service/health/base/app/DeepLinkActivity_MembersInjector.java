/*
 * Sets a DeepLinkActivity's permission provider field to a Lazy wrapper, so the provider is
 * obtained only on its first get.
 */
package com.samsung.android.service.health.base.app;

import com.samsung.android.service.health.base.contract.UserPermissionProvider;

import dagger.Lazy;

public final class DeepLinkActivity_MembersInjector {
  public static void injectMPermissionProvider(DeepLinkActivity instance,
      Lazy<UserPermissionProvider> mPermissionProvider) {
    instance.mPermissionProvider = mPermissionProvider;
  }
}
