package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.AccSensor;

/**
 * Each get() asks the SensorManager provider again and makes a new module call; no sensor is held
 * here.
 */
public final class SensorModule_ProvideAccSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideAccSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<AccSensor> get() {
    return provideAccSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideAccSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideAccSensorFactory(sensorManagerProvider);
  }

  public static Sensor<AccSensor> provideAccSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideAccSensor(sensorManager));
  }
}
