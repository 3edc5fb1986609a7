/*
 * Builds BiaTracker objects for Dagger in two steps. get creates a tracker with its no-argument
 * constructor, then takes one Sensor<BiaSensorData> from the held provider and stores it through
 * BiaTracker_MembersInjector.injectBiaSensor. Each get call makes a new tracker.
 */
package com.samsung.android.service.health.tracking.tracker.bia;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData;

public final class BiaTracker_Factory implements Provider {
  private final Provider<Sensor<BiaSensorData>> biaSensorProvider;

  public BiaTracker_Factory(Provider<Sensor<BiaSensorData>> biaSensorProvider) {
    this.biaSensorProvider = biaSensorProvider;
  }

  @Override
  public BiaTracker get() {
    BiaTracker instance = newInstance();
    BiaTracker_MembersInjector.injectBiaSensor(instance, biaSensorProvider.get());
    return instance;
  }

  public static BiaTracker_Factory create(Provider<Sensor<BiaSensorData>> biaSensorProvider) {
    return new BiaTracker_Factory(biaSensorProvider);
  }

  /**
   * Returns a tracker whose biaSensor field is still unset. Only get adds the sensor, so callers
   * using this method alone must inject it themselves.
   */
  public static BiaTracker newInstance() {
    return new BiaTracker();
  }
}
