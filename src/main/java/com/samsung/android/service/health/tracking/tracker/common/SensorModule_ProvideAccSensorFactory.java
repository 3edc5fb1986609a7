/*
 * Exposes SensorModule.provideAccSensor as a provider of Sensor<AccSensorData>. get fetches an
 * ISensorManager from the held provider and passes it to the static provideAccSensor, which calls
 * the module singleton. This class keeps no sensor of its own, so each get call runs the module
 * method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData;

public final class SensorModule_ProvideAccSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideAccSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<AccSensorData> get() {
    return provideAccSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideAccSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideAccSensorFactory(sensorManagerProvider);
  }

  public static Sensor<AccSensorData> provideAccSensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null sensor.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideAccSensor(sensorManager));
  }
}
