package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.StepSensor;

public final class SensorModule_ProvideStepSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideStepSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<StepSensor> get() {
    // The manager is resolved on each call, so a provider that hands out new managers also gives
    // each sensor its own manager.
    return provideStepSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideStepSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideStepSensorFactory(sensorManagerProvider);
  }

  public static Sensor<StepSensor> provideStepSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideStepSensor(sensorManager));
  }
}
