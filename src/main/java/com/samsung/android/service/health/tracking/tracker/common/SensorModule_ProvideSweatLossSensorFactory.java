/*
 * Exposes SensorModule.provideSweatLossSensor as a provider of Sensor<SweatLossData>. get takes an
 * ISensorManager from the held provider and forwards it to the static provideSweatLossSensor,
 * which calls the module singleton. This class keeps no sensor, so each get call invokes the
 * module method anew.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData;

public final class SensorModule_ProvideSweatLossSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvideSweatLossSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<SweatLossData> get() {
    return provideSweatLossSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvideSweatLossSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvideSweatLossSensorFactory(sensorManagerProvider);
  }

  public static Sensor<SweatLossData> provideSweatLossSensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException for a null module result, so a null
    // sensor is never returned from here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.provideSweatLossSensor(sensorManager));
  }
}
