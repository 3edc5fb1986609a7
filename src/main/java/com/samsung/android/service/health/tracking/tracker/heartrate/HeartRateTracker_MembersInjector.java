/*
 * Assigns the heartRateSensor field on a HeartRateTracker built elsewhere. injectMembers takes the
 * value from the provider stored at construction. The static injectHeartRateSensor accepts the
 * value directly and performs the same write that HeartRateTracker_Factory.get() uses.
 */
package com.samsung.android.service.health.tracking.tracker.heartrate;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData;

public final class HeartRateTracker_MembersInjector implements MembersInjector<HeartRateTracker> {
    private final Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider;

    public HeartRateTracker_MembersInjector(Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        this.heartRateSensorProvider = heartRateSensorProvider;
    }

    public static MembersInjector<HeartRateTracker> create(Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        return new HeartRateTracker_MembersInjector(heartRateSensorProvider);
    }

    public void injectMembers(HeartRateTracker heartRateTracker) {
        // Makes a new provider call on every injection, so repeating it on one tracker replaces
        // the earlier sensor.
        injectHeartRateSensor(heartRateTracker, this.heartRateSensorProvider.get());
    }

    public static void injectHeartRateSensor(HeartRateTracker heartRateTracker, Sensor<HeartRateSensorData> sensor) {
        // Direct field write, so heartRateSensor cannot be private. No null check is made.
        heartRateTracker.heartRateSensor = sensor;
    }
}
