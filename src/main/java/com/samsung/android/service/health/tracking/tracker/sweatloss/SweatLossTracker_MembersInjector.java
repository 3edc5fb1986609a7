/*
 * Writes the sweat loss sensor and exercise heart rate sensor into an existing SweatLossTracker.
 * injectMembers fetches one of each from the stored providers and applies them through the static
 * inject methods, which SweatLossTracker_Factory also calls after constructing a tracker.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData;

public final class SweatLossTracker_MembersInjector implements MembersInjector<SweatLossTracker> {
    private final Provider<Sensor<ExerciseHrSensor>> exerciseHrSensorProvider;
    private final Provider<Sensor<SweatLossData>> sweatLossSensorProvider;

    /**
     * Takes the sweat loss provider first, although the fields are declared with the exercise
     * heart rate provider first.
     */
    public SweatLossTracker_MembersInjector(Provider<Sensor<SweatLossData>> provider,
                                            Provider<Sensor<ExerciseHrSensor>> provider2) {
        this.sweatLossSensorProvider = provider;
        this.exerciseHrSensorProvider = provider2;
    }

    /**
     * Fetches fresh sensors from both providers on each call and replaces the tracker's current
     * ones, sweat loss first.
     */
    public void injectMembers(SweatLossTracker sweatLossTracker) {
        injectSweatLossSensor(sweatLossTracker, this.sweatLossSensorProvider.get());
        injectExerciseHrSensor(sweatLossTracker, this.exerciseHrSensorProvider.get());
    }

    public static MembersInjector<SweatLossTracker> create(Provider<Sensor<SweatLossData>> provider,
                                                           Provider<Sensor<ExerciseHrSensor>> provider2) {
        return new SweatLossTracker_MembersInjector(provider, provider2);
    }

    /**
     * Both static injectors assign the tracker's field directly with no null check.
     */
    public static void injectSweatLossSensor(SweatLossTracker sweatLossTracker, Sensor<SweatLossData> sensor) {
        sweatLossTracker.sweatLossSensor = sensor;
    }

    public static void injectExerciseHrSensor(SweatLossTracker sweatLossTracker, Sensor<ExerciseHrSensor> sensor) {
        sweatLossTracker.exerciseHrSensor = sensor;
    }
}
