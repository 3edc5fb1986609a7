/*
 * Fills the biaSensor field of a BiaTracker that already exists. injectMembers asks the provider
 * for a sensor on every call and passes it to the static injectBiaSensor. BiaTracker_Factory calls
 * that same helper directly, right after it constructs a tracker.
 */
package com.samsung.android.service.health.tracking.tracker.bia;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData;

public final class BiaTracker_MembersInjector implements MembersInjector<BiaTracker> {
  private final Provider<Sensor<BiaSensorData>> biaSensorProvider;

  public BiaTracker_MembersInjector(Provider<Sensor<BiaSensorData>> biaSensorProvider) {
    this.biaSensorProvider = biaSensorProvider;
  }

  @Override
  public void injectMembers(BiaTracker instance) {
    injectBiaSensor(instance, biaSensorProvider.get());
  }

  public static MembersInjector<BiaTracker> create(Provider<Sensor<BiaSensorData>> biaSensorProvider) {
    return new BiaTracker_MembersInjector(biaSensorProvider);
  }

  /**
   * Plain field write: it replaces any sensor set earlier. A null instance throws
   * NullPointerException, and a null sensor is stored as is.
   */
  public static void injectBiaSensor(BiaTracker instance, Sensor<BiaSensorData> biaSensor) {
    instance.biaSensor = biaSensor;
  }
}
