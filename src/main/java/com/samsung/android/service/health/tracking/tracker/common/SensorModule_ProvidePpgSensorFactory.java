package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.PpgSensor;

/**
 * Distinct from the IR and red factories: its type argument is PpgSensor, not PpgIrRedSensor. Each
 * get() repeats the module call.
 */
public final class SensorModule_ProvidePpgSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgSensor> get() {
    return providePpgSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgSensorFactory(sensorManagerProvider);
  }

  public static Sensor<PpgSensor> providePpgSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.providePpgSensor(sensorManager));
  }
}
