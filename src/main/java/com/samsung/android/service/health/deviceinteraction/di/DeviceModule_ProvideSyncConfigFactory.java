/*
 * Supplies sync configuration by passing each get call to the device module, and throws if the
 * module hands back null instead of passing it on.
 */
package com.samsung.android.service.health.deviceinteraction.di;

import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceModule_ProvideSyncConfigFactory implements Provider<SyncConfig> {
  private final DeviceModule module;

  public DeviceModule_ProvideSyncConfigFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public SyncConfig get() {
    return provideSyncConfig(module);
  }

  public static SyncConfig provideSyncConfig(DeviceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncConfig());
  }
}
