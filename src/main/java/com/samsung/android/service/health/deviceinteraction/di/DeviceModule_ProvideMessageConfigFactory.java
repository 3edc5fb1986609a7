/*
 * Supplies message configuration from the held device module on every get call, with no caching.
 * The static helper throws rather than returning a null that the module produced.
 */
package com.samsung.android.service.health.deviceinteraction.di;

import com.samsung.android.service.health.deviceinteraction.message.base.MessageConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceModule_ProvideMessageConfigFactory implements Provider<MessageConfig> {
  private final DeviceModule module;

  public DeviceModule_ProvideMessageConfigFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public MessageConfig get() {
    return provideMessageConfig(module);
  }

  public static MessageConfig provideMessageConfig(DeviceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageConfig());
  }
}
