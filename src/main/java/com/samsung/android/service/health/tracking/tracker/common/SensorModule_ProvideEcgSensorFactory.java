/*
 * Exposes SensorModule.provideEcgSensor as a provider of Sensor<EcgSensorData>. get pulls an
 * ISensorManager from the held provider and passes it to the static provideEcgSensor, which calls
 * the module singleton. This class stores no sensor, so each get call invokes the module method
 * anew.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData;

public final class SensorModule_ProvideEcgSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideEcgSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<EcgSensorData> get() {
    return provideEcgSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideEcgSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideEcgSensorFactory(sensorManagerProvider);
  }

  public static Sensor<EcgSensorData> provideEcgSensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so a null
    // sensor never leaves this method.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideEcgSensor(sensorManager));
  }
}
