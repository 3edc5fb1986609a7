/*
 * Exposes SensorModule.provideSkinTemperatureContinuousSensor as a provider of
 * Sensor<SkinTemperatureData>. SensorModule_ProvideSkinTemperatureOnDemandSensorFactory returns
 * the same data type but calls a different module method. get passes an ISensorManager from the
 * held provider to the static helper. No result is kept, so each get call repeats the module call.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData;

public final class SensorModule_ProvideSkinTemperatureContinuousSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideSkinTemperatureContinuousSensorFactory(
      Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SkinTemperatureData> get() {
    return provideSkinTemperatureContinuousSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSkinTemperatureContinuousSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSkinTemperatureContinuousSensorFactory(sensorManagerProvider);
  }

  public static Sensor<SkinTemperatureData> provideSkinTemperatureContinuousSensor(
      ISensorManager sensorManager) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException, so a null
    // sensor never reaches the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSkinTemperatureContinuousSensor(sensorManager));
  }
}
