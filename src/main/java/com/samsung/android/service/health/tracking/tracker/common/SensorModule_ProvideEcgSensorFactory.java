package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.EcgSensor;

public final class SensorModule_ProvideEcgSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideEcgSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<EcgSensor> get() {
    // The manager is fetched before the module is called; a failure in the manager provider stops
    // the sensor from being built.
    return provideEcgSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideEcgSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideEcgSensorFactory(sensorManagerProvider);
  }

  public static Sensor<EcgSensor> provideEcgSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideEcgSensor(sensorManager));
  }
}
