/*
 * Exposes SensorModule.provideSkinTemperatureOnDemandSensor as a provider of
 * Sensor<SkinTemperatureData>. The continuous variant yields the same data type from a separate
 * module method. get takes an ISensorManager from the held provider and forwards it to the static
 * helper. This class caches nothing, so each get call invokes the module method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData;

public final class SensorModule_ProvideSkinTemperatureOnDemandSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideSkinTemperatureOnDemandSensorFactory(
      Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SkinTemperatureData> get() {
    return provideSkinTemperatureOnDemandSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSkinTemperatureOnDemandSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSkinTemperatureOnDemandSensorFactory(sensorManagerProvider);
  }

  public static Sensor<SkinTemperatureData> provideSkinTemperatureOnDemandSensor(
      ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method yields null,
    // rather than returning null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSkinTemperatureOnDemandSensor(sensorManager));
  }
}
