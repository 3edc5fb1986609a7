package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.Spo2ManualAdiSensor;

/**
 * Spo2ManualAdiSensor and Spo2ManualTiSensor are separate types, so this binding and the TI one
 * cannot be mixed up by type. Each get() repeats the module call.
 */
public final class SensorModule_ProvideSpo2ManualADISensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideSpo2ManualADISensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<Spo2ManualAdiSensor> get() {
    return provideSpo2ManualADISensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSpo2ManualADISensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSpo2ManualADISensorFactory(sensorManagerProvider);
  }

  public static Sensor<Spo2ManualAdiSensor> provideSpo2ManualADISensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideSpo2ManualADISensor(sensorManager));
  }
}
