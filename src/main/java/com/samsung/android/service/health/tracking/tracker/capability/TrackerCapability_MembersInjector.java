package com.samsung.android.service.health.tracking.tracker.capability;

import ad.a_2;

import ia.SensorCapability;

import lb.b_2;

public final class TrackerCapability_MembersInjector implements b_2<TrackerCapability> {
  private final a_2<SensorCapability> sensorCapabilityProvider;

  public TrackerCapability_MembersInjector(
      a_2<SensorCapability> sensorCapabilityProvider) {
    this.sensorCapabilityProvider = sensorCapabilityProvider;
  }

  /**
   * Can fill an instance built elsewhere; any earlier value of the field is overwritten with
   * whatever the provider returns now.
   */
  @Override
  public void injectMembers(TrackerCapability instance) {
    injectSensorCapability(instance, sensorCapabilityProvider.get());
  }

  public static b_2<TrackerCapability> create(
      a_2<SensorCapability> sensorCapabilityProvider) {
    return new TrackerCapability_MembersInjector(sensorCapabilityProvider);
  }

  public static void injectSensorCapability(TrackerCapability instance,
      SensorCapability sensorCapability) {
    instance.sensorCapability = sensorCapability;
  }
}
