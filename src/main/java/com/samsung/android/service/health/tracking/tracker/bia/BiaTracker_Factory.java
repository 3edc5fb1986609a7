package com.samsung.android.service.health.tracking.tracker.bia;

import ad.a_2;

import ja.Sensor;

import oa.BiaSensor;

/**
 * Each call builds a new BiaTracker and asks the provider for a sensor again; nothing is cached
 * here.
 */
public final class BiaTracker_Factory implements a_2 {
  private final a_2<Sensor<BiaSensor>> biaSensorProvider;

  public BiaTracker_Factory(a_2<Sensor<BiaSensor>> biaSensorProvider) {
    this.biaSensorProvider = biaSensorProvider;
  }

  @Override
  public BiaTracker get() {
    BiaTracker instance = newInstance();
    BiaTracker_MembersInjector.injectBiaSensor(instance, biaSensorProvider.get());
    return instance;
  }

  public static BiaTracker_Factory create(a_2<Sensor<BiaSensor>> biaSensorProvider) {
    return new BiaTracker_Factory(biaSensorProvider);
  }

  public static BiaTracker newInstance() {
    return new BiaTracker();
  }
}
