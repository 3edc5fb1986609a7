package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.ExerciseHrSensor;

public final class SensorModule_ProvideExerciseHrSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideExerciseHrSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<ExerciseHrSensor> get() {
    return provideExerciseHrSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideExerciseHrSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideExerciseHrSensorFactory(sensorManagerProvider);
  }

  /**
   * Goes through SensorModule.INSTANCE, so this works without a provider; the module result then
   * passes through ub.b_2.c before it is returned.
   */
  public static Sensor<ExerciseHrSensor> provideExerciseHrSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideExerciseHrSensor(sensorManager));
  }
}
