/*
 * Writes the pedometer sensor into an existing StepsDataTracker. injectMembers pulls a sensor from
 * the stored provider and hands it to the static injectPedometerSensor, which
 * StepsDataTracker_Factory also calls right after constructing a tracker.
 */
package com.samsung.android.service.health.tracking.tracker.steps;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData;

public final class StepsDataTracker_MembersInjector implements MembersInjector<StepsDataTracker> {
    private final Provider<Sensor<StepSensorData>> pedometerSensorProvider;

    public StepsDataTracker_MembersInjector(Provider<Sensor<StepSensorData>> provider) {
        this.pedometerSensorProvider = provider;
    }

    /**
     * Asks the provider for a sensor on every call and overwrites the tracker's current one.
     */
    public void injectMembers(StepsDataTracker stepsDataTracker) {
        injectPedometerSensor(stepsDataTracker, this.pedometerSensorProvider.get());
    }

    public static MembersInjector<StepsDataTracker> create(Provider<Sensor<StepSensorData>> provider) {
        return new StepsDataTracker_MembersInjector(provider);
    }

    /**
     * Assigns the field directly with no null check.
     */
    public static void injectPedometerSensor(StepsDataTracker stepsDataTracker, Sensor<StepSensorData> sensor) {
        stepsDataTracker.pedometerSensor = sensor;
    }
}
