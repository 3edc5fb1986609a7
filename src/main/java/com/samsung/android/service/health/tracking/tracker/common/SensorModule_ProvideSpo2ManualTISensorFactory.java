package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.Spo2ManualTiSensor;

public final class SensorModule_ProvideSpo2ManualTISensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideSpo2ManualTISensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<Spo2ManualTiSensor> get() {
    return provideSpo2ManualTISensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSpo2ManualTISensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSpo2ManualTISensorFactory(sensorManagerProvider);
  }

  /**
   * Static entry that bypasses the manager provider; the caller must pass the SensorManager
   * itself, and the module result passes through ub.b_2.c before return.
   */
  public static Sensor<Spo2ManualTiSensor> provideSpo2ManualTISensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideSpo2ManualTISensor(sensorManager));
  }
}
