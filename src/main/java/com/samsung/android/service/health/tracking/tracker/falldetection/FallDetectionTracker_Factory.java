package com.samsung.android.service.health.tracking.tracker.falldetection;

import ad.a_2;

import sensor.Sensor;

import sensordata.FallDetectionSensor;

public final class FallDetectionTracker_Factory implements a_2<FallDetectionTracker> {
    private final a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider;

    public FallDetectionTracker_Factory(a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        this.fallDetectionSensorProvider = fallDetectionSensorProvider;
    }

    @Override
    public FallDetectionTracker get() {
        // The tracker is built before the sensor is set, so FallDetectionTracker's constructor
        // must not use fallDetectionSensor. It is assigned here only after construction returns.
        FallDetectionTracker newInstance = newInstance();
        FallDetectionTracker_MembersInjector.injectFallDetectionSensor(newInstance, this.fallDetectionSensorProvider.get());
        return newInstance;
    }

    /**
     * Keeps the provider rather than a sensor, so each later get() asks it again.
     */
    public static FallDetectionTracker_Factory create(a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        return new FallDetectionTracker_Factory(fallDetectionSensorProvider);
    }

    public static FallDetectionTracker newInstance() {
        return new FallDetectionTracker();
    }
}
