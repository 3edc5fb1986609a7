package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.SweatLossData;

public final class SensorModule_ProvideSweatLossSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideSweatLossSensorFactory(a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SweatLossData> get() {
    return provideSweatLossSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSweatLossSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSweatLossSensorFactory(sensorManagerProvider);
  }

  /**
   * The type argument is SweatLossData, a data type, not a sensor class; the static form lets
   * callers with a SensorManager skip the provider.
   */
  public static Sensor<SweatLossData> provideSweatLossSensor(SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideSweatLossSensor(sensorManager));
  }
}
