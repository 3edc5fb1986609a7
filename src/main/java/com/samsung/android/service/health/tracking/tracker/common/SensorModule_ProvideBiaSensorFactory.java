package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.BiaSensor;

/**
 * Holds only the manager provider; every get() repeats the module call, so any reuse of a sensor
 * is up to the module or provider.
 */
public final class SensorModule_ProvideBiaSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideBiaSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<BiaSensor> get() {
    return provideBiaSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideBiaSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideBiaSensorFactory(sensorManagerProvider);
  }

  public static Sensor<BiaSensor> provideBiaSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideBiaSensor(sensorManager));
  }
}
