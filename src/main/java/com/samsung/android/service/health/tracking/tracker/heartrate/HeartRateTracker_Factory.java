/*
 * Produces HeartRateTracker objects with the heart-rate sensor already set. get() runs
 * newInstance(), asks the held provider for a Sensor<HeartRateSensorData> and passes both to
 * HeartRateTracker_MembersInjector.injectHeartRateSensor before returning.
 */
package com.samsung.android.service.health.tracking.tracker.heartrate;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData;

public final class HeartRateTracker_Factory implements Provider<HeartRateTracker> {
    private final Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider;

    public HeartRateTracker_Factory(Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        this.heartRateSensorProvider = heartRateSensorProvider;
    }

    @Override
    public HeartRateTracker get() {
        HeartRateTracker newInstance = newInstance();
        // The provider is consulted on each get(), so two trackers share a sensor only if the
        // provider returns the same object.
        HeartRateTracker_MembersInjector.injectHeartRateSensor(newInstance, this.heartRateSensorProvider.get());
        return newInstance;
    }

    public static HeartRateTracker_Factory create(Provider<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        return new HeartRateTracker_Factory(heartRateSensorProvider);
    }

    public static HeartRateTracker newInstance() {
        return new HeartRateTracker();
    }
}
