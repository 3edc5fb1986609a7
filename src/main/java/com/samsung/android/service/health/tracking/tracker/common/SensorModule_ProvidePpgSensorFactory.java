/*
 * Exposes SensorModule.providePpgSensor as a provider of Sensor<PpgSensorData>. get fetches an
 * ISensorManager from the held provider and hands it to the static providePpgSensor, which calls
 * the module singleton. Nothing is stored here, so each get call reaches the module method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData;

public final class SensorModule_ProvidePpgSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgSensorData> get() {
    return providePpgSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgSensorFactory(sensorManagerProvider);
  }

  public static Sensor<PpgSensorData> providePpgSensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException on a null module result, so callers
    // never see a null sensor.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.providePpgSensor(sensorManager));
  }
}
