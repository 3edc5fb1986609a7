/*
 * Exposes SensorModule.provideStepSensor as a provider of Sensor<StepSensorData>. get fetches an
 * ISensorManager from the held provider and passes it to the static provideStepSensor, which calls
 * the module singleton. Nothing is cached here, so every get call reaches the module method again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData;

public final class SensorModule_ProvideStepSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideStepSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<StepSensorData> get() {
    return provideStepSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideStepSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideStepSensorFactory(sensorManagerProvider);
  }

  public static Sensor<StepSensorData> provideStepSensor(ISensorManager sensorManager) {
    // When the module returns null, checkNotNullFromProvides throws NullPointerException instead
    // of handing null onward.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideStepSensor(sensorManager));
  }
}
