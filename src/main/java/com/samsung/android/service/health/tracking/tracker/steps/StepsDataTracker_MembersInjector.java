package com.samsung.android.service.health.tracking.tracker.steps;

import inject.Provider;

import injector.MembersInjector;

import sensor.Sensor;

import sensordata.StepSensor;

/**
 * Sets only the pedometer sensor; the context and request handler must already have come through
 * the constructor.
 */
public final class StepsDataTracker_MembersInjector implements MembersInjector<StepsDataTracker> {
    private final Provider<Sensor<StepSensor>> pedometerSensorProvider;

    public StepsDataTracker_MembersInjector(Provider<Sensor<StepSensor>> provider) {
        this.pedometerSensorProvider = provider;
    }

    public void injectMembers(StepsDataTracker stepsDataTracker) {
        injectPedometerSensor(stepsDataTracker, this.pedometerSensorProvider.get());
    }

    public static MembersInjector<StepsDataTracker> create(Provider<Sensor<StepSensor>> provider) {
        return new StepsDataTracker_MembersInjector(provider);
    }

    /**
     * Writes the field directly, so it must stay reachable from this package.
     */
    public static void injectPedometerSensor(StepsDataTracker stepsDataTracker, Sensor<StepSensor> sensor) {
        stepsDataTracker.pedometerSensor = sensor;
    }
}
