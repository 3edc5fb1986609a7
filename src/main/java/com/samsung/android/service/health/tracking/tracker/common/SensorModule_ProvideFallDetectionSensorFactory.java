package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.FallDetectionSensor;

/**
 * Holds no state apart from the manager provider, so one factory can serve many get() calls; each
 * call yields whatever the module returns at that moment.
 */
public final class SensorModule_ProvideFallDetectionSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideFallDetectionSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<FallDetectionSensor> get() {
    return provideFallDetectionSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideFallDetectionSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideFallDetectionSensorFactory(sensorManagerProvider);
  }

  public static Sensor<FallDetectionSensor> provideFallDetectionSensor(
      SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideFallDetectionSensor(sensorManager));
  }
}
