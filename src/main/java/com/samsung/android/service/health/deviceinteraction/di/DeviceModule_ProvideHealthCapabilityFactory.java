/*
 * Supplies health capability objects by asking the held device module each time get runs. No
 * instance is cached here, and a null result from the module makes the static helper throw instead
 * of returning it.
 */
package com.samsung.android.service.health.deviceinteraction.di;

import com.samsung.android.service.health.deviceinteraction.message.capability.HealthCapability;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceModule_ProvideHealthCapabilityFactory implements Provider<HealthCapability> {
  private final DeviceModule module;

  public DeviceModule_ProvideHealthCapabilityFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public HealthCapability get() {
    return provideHealthCapability(module);
  }

  public static HealthCapability provideHealthCapability(DeviceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHealthCapability());
  }
}
