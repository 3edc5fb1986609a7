package com.samsung.android.service.health.tracking.tracker.heartrate;

import ad.a_2;

import sensor.Sensor;

import sensordata.HeartRateSensorData;

public final class HeartRateTracker_Factory implements a_2<HeartRateTracker> {
    private final a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider;

    public HeartRateTracker_Factory(a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        this.heartRateSensorProvider = heartRateSensorProvider;
    }

    @Override
    public HeartRateTracker get() {
        // Same order as the injector: construct first, then inject. Every call yields a new
        // HeartRateTracker; none is reused or cached here.
        HeartRateTracker newInstance = newInstance();
        HeartRateTracker_MembersInjector.injectHeartRateSensor(newInstance, this.heartRateSensorProvider.get());
        return newInstance;
    }

    public static HeartRateTracker_Factory create(a_2<Sensor<HeartRateSensorData>> heartRateSensorProvider) {
        return new HeartRateTracker_Factory(heartRateSensorProvider);
    }

    public static HeartRateTracker newInstance() {
        return new HeartRateTracker();
    }
}
