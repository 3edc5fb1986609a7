package com.samsung.android.service.health.tracking.tracker.common;

import ad.a_2;

import ja.Sensor;

import ja.SensorManager;

import oa.SkinTemperatureSensor;

public final class SensorModule_ProvideSkinTemperatureOnDemandSensorFactory implements a_2 {
  private final a_2<SensorManager> sensorManagerProvider;

  public SensorModule_ProvideSkinTemperatureOnDemandSensorFactory(
      a_2<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SkinTemperatureSensor> get() {
    return provideSkinTemperatureOnDemandSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSkinTemperatureOnDemandSensorFactory create(
      a_2<SensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSkinTemperatureOnDemandSensorFactory(sensorManagerProvider);
  }

  /**
   * Shares its return type with the continuous factory; this one reaches
   * provideSkinTemperatureOnDemandSensor. Each get() asks the manager provider again before
   * calling the module.
   */
  public static Sensor<SkinTemperatureSensor> provideSkinTemperatureOnDemandSensor(
      SensorManager sensorManager) {
    return ub.b_2.c(SensorModule.INSTANCE.provideSkinTemperatureOnDemandSensor(sensorManager));
  }
}
