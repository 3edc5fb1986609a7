/*
 * Exposes SensorModule.provideSpo2ManualADISensor as a provider of Sensor<Spo2ManualAdiSensor>.
 * get asks the held provider for an ISensorManager and passes it to the static
 * provideSpo2ManualADISensor, which calls the module singleton. No sensor is stored in this class,
 * so each get call reaches the module once more.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor;

public final class SensorModule_ProvideSpo2ManualADISensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideSpo2ManualADISensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<Spo2ManualAdiSensor> get() {
    return provideSpo2ManualADISensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSpo2ManualADISensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSpo2ManualADISensorFactory(sensorManagerProvider);
  }

  public static Sensor<Spo2ManualAdiSensor> provideSpo2ManualADISensor(ISensorManager sensorManager) {
    // A null module result makes checkNotNullFromProvides throw NullPointerException, so this
    // method never returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSpo2ManualADISensor(sensorManager));
  }
}
