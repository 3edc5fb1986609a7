package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.PpgIrRedSensor;

public final class SensorModule_ProvidePpgRedSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgRedSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgIrRedSensor> get() {
    return providePpgRedSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgRedSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgRedSensorFactory(sensorManagerProvider);
  }

  /**
   * Same return type as the IR factory, so the two can only be told apart by which factory is
   * used; this one calls providePpgRedSensor.
   */
  public static Sensor<PpgIrRedSensor> providePpgRedSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.providePpgRedSensor(sensorManager));
  }
}
