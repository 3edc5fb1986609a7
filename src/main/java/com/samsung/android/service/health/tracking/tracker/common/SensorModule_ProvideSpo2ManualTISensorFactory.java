/*
 * Exposes SensorModule.provideSpo2ManualTISensor as a provider of Sensor<Spo2ManualTiSensor>. get
 * obtains an ISensorManager from the held provider and hands it to the static
 * provideSpo2ManualTISensor, which calls the module singleton. This class holds no result, so each
 * get call runs the module method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor;

public final class SensorModule_ProvideSpo2ManualTISensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideSpo2ManualTISensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<Spo2ManualTiSensor> get() {
    return provideSpo2ManualTISensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSpo2ManualTISensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSpo2ManualTISensorFactory(sensorManagerProvider);
  }

  public static Sensor<Spo2ManualTiSensor> provideSpo2ManualTISensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers always get a non-null sensor.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSpo2ManualTISensor(sensorManager));
  }
}
