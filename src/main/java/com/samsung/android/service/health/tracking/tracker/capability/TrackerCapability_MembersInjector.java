/*
 * Sets the sensorCapability field on a TrackerCapability that is already built. injectMembers asks
 * the provider for a value on each call and hands it to the static injectSensorCapability.
 * TrackerCapability_Factory uses the same helper right after construction.
 */
package com.samsung.android.service.health.tracking.tracker.capability;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.capability.SensorCapability;

import dagger.MembersInjector;

public final class TrackerCapability_MembersInjector implements MembersInjector<TrackerCapability> {
  private final Provider<SensorCapability> sensorCapabilityProvider;

  public TrackerCapability_MembersInjector(
      Provider<SensorCapability> sensorCapabilityProvider) {
    this.sensorCapabilityProvider = sensorCapabilityProvider;
  }

  @Override
  public void injectMembers(TrackerCapability instance) {
    injectSensorCapability(instance, sensorCapabilityProvider.get());
  }

  public static MembersInjector<TrackerCapability> create(
      Provider<SensorCapability> sensorCapabilityProvider) {
    return new TrackerCapability_MembersInjector(sensorCapabilityProvider);
  }

  /**
   * Direct assignment that overwrites any earlier value. A null instance throws
   * NullPointerException, while a null capability is stored unchanged.
   */
  public static void injectSensorCapability(TrackerCapability instance,
      SensorCapability sensorCapability) {
    instance.sensorCapability = sensorCapability;
  }
}
