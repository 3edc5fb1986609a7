/*
 * Exposes SensorModule.provideFallDetectionSensor as a provider of Sensor<FallDetectionSensor>.
 * get asks the held provider for an ISensorManager and passes it to the static
 * provideFallDetectionSensor, which calls the module singleton. No sensor is kept in this class,
 * so each get call reaches the module method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor;

public final class SensorModule_ProvideFallDetectionSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideFallDetectionSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<FallDetectionSensor> get() {
    return provideFallDetectionSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideFallDetectionSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideFallDetectionSensorFactory(sensorManagerProvider);
  }

  public static Sensor<FallDetectionSensor> provideFallDetectionSensor(
      ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null, so callers
    // of this method always get a non-null sensor.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideFallDetectionSensor(sensorManager));
  }
}
