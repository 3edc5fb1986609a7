package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.SkinTemperatureSensor;

public final class SensorModule_ProvideSkinTemperatureContinuousSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideSkinTemperatureContinuousSensorFactory(
      a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SkinTemperatureSensor> get() {
    return provideSkinTemperatureContinuousSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSkinTemperatureContinuousSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSkinTemperatureContinuousSensorFactory(sensorManagerProvider);
  }

  /**
   * Returns the same Sensor<SkinTemperatureSensor> type as the on-demand factory; the two differ
   * only in the module method they call, so swapping the factories swaps the sensors.
   */
  public static Sensor<SkinTemperatureSensor> provideSkinTemperatureContinuousSensor(
      SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideSkinTemperatureContinuousSensor(sensorManager));
  }
}
