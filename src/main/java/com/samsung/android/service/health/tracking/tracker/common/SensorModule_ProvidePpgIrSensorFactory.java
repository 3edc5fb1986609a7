package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.PpgIrRedSensor;

public final class SensorModule_ProvidePpgIrSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgIrSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgIrRedSensor> get() {
    return providePpgIrSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgIrSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgIrSensorFactory(sensorManagerProvider);
  }

  /**
   * Shares the Sensor<PpgIrRedSensor> type with the red factory; only the module method chosen
   * here, providePpgIrSensor, sets the two apart.
   */
  public static Sensor<PpgIrRedSensor> providePpgIrSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.providePpgIrSensor(sensorManager));
  }
}
