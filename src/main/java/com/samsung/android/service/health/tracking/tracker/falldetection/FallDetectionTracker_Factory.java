/*
 * Supplies FallDetectionTracker objects. Each get() creates a fresh tracker, pulls one
 * Sensor<FallDetectionSensor> from the held provider and assigns it through
 * FallDetectionTracker_MembersInjector, the same field write that member injection performs.
 */
package com.samsung.android.service.health.tracking.tracker.falldetection;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor;

public final class FallDetectionTracker_Factory implements Provider<FallDetectionTracker> {
    /**
     * The factory keeps the provider rather than a sensor, so each get() asks for the sensor at
     * that moment.
     */
    private final Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider;

    public FallDetectionTracker_Factory(Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        this.fallDetectionSensorProvider = fallDetectionSensorProvider;
    }

    @Override
    public FallDetectionTracker get() {
        FallDetectionTracker newInstance = newInstance();
        FallDetectionTracker_MembersInjector.injectFallDetectionSensor(newInstance, this.fallDetectionSensorProvider.get());
        return newInstance;
    }

    public static FallDetectionTracker_Factory create(Provider<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        return new FallDetectionTracker_Factory(fallDetectionSensorProvider);
    }

    /**
     * Does bare construction only: this method does not set fallDetectionSensor on the tracker it
     * returns.
     */
    public static FallDetectionTracker newInstance() {
        return new FallDetectionTracker();
    }
}
