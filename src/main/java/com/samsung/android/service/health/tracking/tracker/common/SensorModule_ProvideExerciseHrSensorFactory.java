/*
 * Exposes SensorModule.provideExerciseHrSensor as a provider of Sensor<ExerciseHrSensor>. get
 * takes an ISensorManager from the held provider and forwards it to the static
 * provideExerciseHrSensor, which calls the module singleton. The factory keeps no result, so each
 * get call repeats the module call.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor;

public final class SensorModule_ProvideExerciseHrSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideExerciseHrSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<ExerciseHrSensor> get() {
    return provideExerciseHrSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideExerciseHrSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideExerciseHrSensorFactory(sensorManagerProvider);
  }

  public static Sensor<ExerciseHrSensor> provideExerciseHrSensor(ISensorManager sensorManager) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // rather than passing null to the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideExerciseHrSensor(sensorManager));
  }
}
