package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.HeartRateSensorData;

public final class SensorModule_ProvideHRContinuousSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideHRContinuousSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<HeartRateSensorData> get() {
    return provideHRContinuousSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideHRContinuousSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideHRContinuousSensorFactory(sensorManagerProvider);
  }

  /**
   * Unlike most of these factories, the type argument here is a data class, HeartRateSensorData;
   * the static method lets callers skip the provider.
   */
  public static Sensor<HeartRateSensorData> provideHRContinuousSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideHRContinuousSensor(sensorManager));
  }
}
