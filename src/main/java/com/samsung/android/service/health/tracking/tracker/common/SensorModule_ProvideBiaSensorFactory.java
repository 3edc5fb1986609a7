/*
 * Exposes SensorModule.provideBiaSensor as a provider of Sensor<BiaSensorData>. get obtains an
 * ISensorManager from the held provider and hands it to the static provideBiaSensor, which calls
 * the module singleton. Nothing is cached here, so every get call reaches the module again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData;

public final class SensorModule_ProvideBiaSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideBiaSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<BiaSensorData> get() {
    return provideBiaSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideBiaSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideBiaSensorFactory(sensorManagerProvider);
  }

  public static Sensor<BiaSensorData> provideBiaSensor(ISensorManager sensorManager) {
    // A null result from the module method triggers NullPointerException in
    // checkNotNullFromProvides instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideBiaSensor(sensorManager));
  }
}
