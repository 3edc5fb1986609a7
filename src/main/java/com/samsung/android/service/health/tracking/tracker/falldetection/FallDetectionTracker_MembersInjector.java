package com.samsung.android.service.health.tracking.tracker.falldetection;

import ad.a_2;

import lb.b_2;

import sensor.Sensor;

import sensordata.FallDetectionSensor;

public final class FallDetectionTracker_MembersInjector implements b_2<FallDetectionTracker> {
    private final a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider;

    public FallDetectionTracker_MembersInjector(a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        this.fallDetectionSensorProvider = fallDetectionSensorProvider;
    }

    public static b_2<FallDetectionTracker> create(a_2<Sensor<FallDetectionSensor>> fallDetectionSensorProvider) {
        return new FallDetectionTracker_MembersInjector(fallDetectionSensorProvider);
    }

    /**
     * Fetches a sensor from the provider on each call. Calling this twice on one tracker replaces
     * the first sensor with the second.
     */
    public void injectMembers(FallDetectionTracker fallDetectionTracker) {
        injectFallDetectionSensor(fallDetectionTracker, this.fallDetectionSensorProvider.get());
    }

    /**
     * Stores the sensor as given, with no null check, so a null from the provider reaches the
     * tracker unchanged.
     */
    public static void injectFallDetectionSensor(FallDetectionTracker fallDetectionTracker, Sensor<FallDetectionSensor> sensor) {
        fallDetectionTracker.fallDetectionSensor = sensor;
    }
}
