/*
 * Exposes SensorModule.provideHRContinuousSensor as a provider of Sensor<HeartRateSensorData>. get
 * obtains an ISensorManager from the held provider and hands it to the static
 * provideHRContinuousSensor, which calls the module singleton. This class holds no sensor, so
 * every get call runs the module method once more.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData;

public final class SensorModule_ProvideHRContinuousSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideHRContinuousSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<HeartRateSensorData> get() {
    return provideHRContinuousSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideHRContinuousSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideHRContinuousSensorFactory(sensorManagerProvider);
  }

  public static Sensor<HeartRateSensorData> provideHRContinuousSensor(ISensorManager sensorManager) {
    // A null return from the module method makes checkNotNullFromProvides throw
    // NullPointerException instead of returning it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideHRContinuousSensor(sensorManager));
  }
}
