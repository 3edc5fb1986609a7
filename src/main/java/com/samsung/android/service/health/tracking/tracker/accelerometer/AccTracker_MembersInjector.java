package com.samsung.android.service.health.tracking.tracker.accelerometer;

import provider.Provider;

import sensor.Sensor;
import acc.AccSensor;

import injector.MembersInjector;

/**
 * Assigns the accelerometer sensor straight to the tracker's field, which therefore must not be
 * private.
 */
public final class AccTracker_MembersInjector implements MembersInjector<AccTracker> {
    private final Provider<Sensor<AccSensor>> accSensorProvider;

    public AccTracker_MembersInjector(Provider<Sensor<AccSensor>> accSensorProvider) {
        this.accSensorProvider = accSensorProvider;
    }

    @Override
    public void injectMembers(AccTracker instance) {
        // Calls get() on each injection; whether the same sensor comes back depends on the
        // provider.
        injectAccSensor(instance, accSensorProvider.get());
    }

    public static MembersInjector<AccTracker> create(Provider<Sensor<AccSensor>> accSensorProvider) {
        return new AccTracker_MembersInjector(accSensorProvider);
    }

    public static void injectAccSensor(AccTracker instance, Sensor<AccSensor> accSensor) {
        instance.accSensor = accSensor;
    }
}
