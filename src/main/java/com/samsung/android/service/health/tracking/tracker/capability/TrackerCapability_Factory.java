/*
 * Builds TrackerCapability objects in two steps. get creates one with its no-argument constructor,
 * then takes a SensorCapability from the held provider and assigns it through
 * TrackerCapability_MembersInjector.injectSensorCapability. Each get call returns a new instance.
 */
package com.samsung.android.service.health.tracking.tracker.capability;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.capability.SensorCapability;

public final class TrackerCapability_Factory implements Provider {
  private final Provider<SensorCapability> sensorCapabilityProvider;

  public TrackerCapability_Factory(Provider<SensorCapability> sensorCapabilityProvider) {
    this.sensorCapabilityProvider = sensorCapabilityProvider;
  }

  @Override
  public TrackerCapability get() {
    TrackerCapability instance = newInstance();
    TrackerCapability_MembersInjector.injectSensorCapability(instance, sensorCapabilityProvider.get());
    return instance;
  }

  public static TrackerCapability_Factory create(Provider<SensorCapability> sensorCapabilityProvider) {
    return new TrackerCapability_Factory(sensorCapabilityProvider);
  }

  /**
   * Leaves sensorCapability unset; only get performs the injection step afterwards.
   */
  public static TrackerCapability newInstance() {
    return new TrackerCapability();
  }
}
