package com.samsung.android.service.health.tracking.tracker.bia;

import ad.a_2;

import ja.Sensor;

import lb.b_2;

import oa.BiaSensor;

public final class BiaTracker_MembersInjector implements b_2<BiaTracker> {
  private final a_2<Sensor<BiaSensor>> biaSensorProvider;

  public BiaTracker_MembersInjector(a_2<Sensor<BiaSensor>> biaSensorProvider) {
    this.biaSensorProvider = biaSensorProvider;
  }

  @Override
  public void injectMembers(BiaTracker instance) {
    injectBiaSensor(instance, biaSensorProvider.get());
  }

  public static b_2<BiaTracker> create(a_2<Sensor<BiaSensor>> biaSensorProvider) {
    return new BiaTracker_MembersInjector(biaSensorProvider);
  }

  /**
   * Writes the field directly with no null check, so a null sensor is stored as is; the field must
   * not be private.
   */
  public static void injectBiaSensor(BiaTracker instance, Sensor<BiaSensor> biaSensor) {
    instance.biaSensor = biaSensor;
  }
}
