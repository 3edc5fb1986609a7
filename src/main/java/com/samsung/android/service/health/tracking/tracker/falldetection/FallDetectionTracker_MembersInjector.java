/*
 * Fills the fallDetectionSensor field of a FallDetectionTracker that already exists. injectMembers
 * draws the sensor from the provider given at construction. The static injectFallDetectionSensor
 * takes the sensor directly and is shared with FallDetectionTracker_Factory.
 */
package com.samsung.android.service.health.tracking.tracker.falldetection;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor;

public final class FallDetectionTracker_MembersInjector implements MembersInjector<FallDetectionTracker> {
    private final Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider;

    public FallDetectionTracker_MembersInjector(Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        this.fallDetectionSensorProvider = fallDetectionSensorProvider;
    }

    /**
     * Static entry point that returns the injector typed as the MembersInjector interface.
     */
    public static MembersInjector<FallDetectionTracker> create(Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        return new FallDetectionTracker_MembersInjector(fallDetectionSensorProvider);
    }

    public void injectMembers(FallDetectionTracker fallDetectionTracker) {
        // Makes one provider call per injection, so repeated calls on the same tracker overwrite
        // the field.
        injectFallDetectionSensor(fallDetectionTracker, this.fallDetectionSensorProvider.get());
    }

    public static void injectFallDetectionSensor(FallDetectionTracker fallDetectionTracker, Sensor<FallDetectionSensor> sensor) {
        // Plain field assignment, so the field must be visible to this package. A null sensor is
        // stored as is.
        fallDetectionTracker.fallDetectionSensor = sensor;
    }
}
