/*
 * Exposes SensorModule.providePpgIrSensor as a provider of Sensor<PpgIrRedSensorData>. The same
 * data type is also returned by SensorModule_ProvidePpgRedSensorFactory, but that class calls a
 * different module method. get passes an ISensorManager from the held provider to the static
 * providePpgIrSensor, and each get call reaches the module again.
 */
package com.samsung.android.service.health.tracking.tracker.common;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class SensorModule_ProvidePpgIrSensorFactory implements Provider {
  private final Provider<ISensorManager> sensorManagerProvider;

  public SensorModule_ProvidePpgIrSensorFactory(Provider<ISensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public Sensor<PpgIrRedSensorData> get() {
    return providePpgIrSensor(sensorManagerProvider.get());
  }

  public static SensorModule_ProvidePpgIrSensorFactory create(
      Provider<ISensorManager> sensorManagerProvider) {
    return new SensorModule_ProvidePpgIrSensorFactory(sensorManagerProvider);
  }

  public static Sensor<PpgIrRedSensorData> providePpgIrSensor(ISensorManager sensorManager) {
    // checkNotNullFromProvides throws NullPointerException for a null module result, so no null
    // sensor is handed out.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SensorModule.INSTANCE.providePpgIrSensor(sensorManager));
  }
}
