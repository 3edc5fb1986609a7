/*
 * Creates device setup wizard state objects for the dependency graph. Each get call fetches a
 * context from the context provider and passes it to the module's provide method. The static
 * method can also be called directly, and it throws if the module returns null, so a null never
 * reaches the graph.
 */
package com.samsung.android.service.health.deviceinteraction.di;

import android.content.Context;

import com.samsung.android.service.health.base.status.DeviceSetupWizardState;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceModule_ProvideDeviceSetupWizardStateFactory implements Provider<DeviceSetupWizardState> {
  private final DeviceModule module;

  private final Provider<Context> contextProvider;

  public DeviceModule_ProvideDeviceSetupWizardStateFactory(DeviceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceSetupWizardState get() {
    return provideDeviceSetupWizardState(module, contextProvider.get());
  }

  public static DeviceSetupWizardState provideDeviceSetupWizardState(DeviceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceSetupWizardState(context));
  }
}
