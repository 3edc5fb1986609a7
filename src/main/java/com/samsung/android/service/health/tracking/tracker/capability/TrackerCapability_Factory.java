package com.samsung.android.service.health.tracking.tracker.capability;

import ad.a_2;

import ia.SensorCapability;

public final class TrackerCapability_Factory implements a_2 {
  private final a_2<SensorCapability> sensorCapabilityProvider;

  public TrackerCapability_Factory(a_2<SensorCapability> sensorCapabilityProvider) {
    this.sensorCapabilityProvider = sensorCapabilityProvider;
  }

  @Override
  public TrackerCapability get() {
    // The capability is set only after construction, so the TrackerCapability constructor must not
    // rely on it; each call asks the provider again.
    TrackerCapability instance = newInstance();
    TrackerCapability_MembersInjector.injectSensorCapability(instance, sensorCapabilityProvider.get());
    return instance;
  }

  public static TrackerCapability_Factory create(a_2<SensorCapability> sensorCapabilityProvider) {
    return new TrackerCapability_Factory(sensorCapabilityProvider);
  }

  public static TrackerCapability newInstance() {
    return new TrackerCapability();
  }
}
