/*
 * Exposes SensorModule.providePpgRedSensor as a provider of Sensor<PpgIrRedSensorData>. That data
 * type is shared with SensorModule_ProvidePpgIrSensorFactory, which calls providePpgIrSensor
 * instead. get passes an ISensorManager from the held provider to the static providePpgRedSensor,
 * and each get call runs the module method anew.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class SensorModule_ProvidePpgRedSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgRedSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgIrRedSensorData> get() {
    return providePpgRedSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgRedSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgRedSensorFactory(sensorManagerProvider);
  }

  public static Sensor<PpgIrRedSensorData> providePpgRedSensor(ISensorManager sensorManager) {
    // When the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of returning it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.providePpgRedSensor(sensorManager));
  }
}
