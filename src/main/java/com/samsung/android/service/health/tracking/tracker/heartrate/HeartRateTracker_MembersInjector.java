package com.samsung.android.service.health.tracking.tracker.heartrate;

import ad.a_2;

import lb.b_2;

import sensor.Sensor;

import sensordata.HeartRateSensorData;

/**
 * Fills heartRateSensor on an existing tracker. HeartRateTracker_Factory calls the same static
 * injectHeartRateSensor, so both paths assign the field identically.
 */
public final class HeartRateTracker_MembersInjector implements b_2<HeartRateTracker> {
    private final a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider;

    public HeartRateTracker_MembersInjector(a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        this.heartRateSensorProvider = heartRateSensorProvider;
    }

    public static b_2<HeartRateTracker> create(a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        return new HeartRateTracker_MembersInjector(heartRateSensorProvider);
    }

    public void injectMembers(HeartRateTracker heartRateTracker) {
        injectHeartRateSensor(heartRateTracker, this.heartRateSensorProvider.get());
    }

    /**
     * The field must not be private, because this class writes it from outside HeartRateTracker.
     */
    public static void injectHeartRateSensor(HeartRateTracker heartRateTracker, Sensor<HeartRateSensorData> sensor) {
        heartRateTracker.heartRateSensor = sensor;
    }
}
