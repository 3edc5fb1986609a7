/*
 * Builds SweatLossTracker objects. The FeatureManager is passed to the constructor, and the sweat
 * loss sensor and exercise heart rate sensor are then set through
 * SweatLossTracker_MembersInjector. A tracker from get() has all three dependencies, while the
 * static newInstance returns one with neither sensor set.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss;

import javax.inject.Provider;

import com.samsung.android.service.health.base.config.FeatureManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData;

public final class SweatLossTracker_Factory implements Provider<SweatLossTracker> {
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<Sensor<SweatLossData>> sweatLossSensorProvider;
    private final Provider<Sensor<ExerciseHrSensor>> exerciseHrSensorProvider;

    /**
     * Argument order is feature manager, sweat loss sensor, exercise heart rate sensor. Each
     * provider's generic type is distinct, so a misordered call fails to compile.
     */
    public SweatLossTracker_Factory(Provider<FeatureManager> provider,
                                    Provider<Sensor<SweatLossData>> provider2,
                                    Provider<Sensor<ExerciseHrSensor>> provider3) {
        this.featureManagerProvider = provider;
        this.sweatLossSensorProvider = provider2;
        this.exerciseHrSensorProvider = provider3;
    }

    @Override
    public SweatLossTracker get() {
        // Only the FeatureManager is available while the constructor runs. Both sensor fields are
        // assigned on the following two lines, sweat loss first.
        SweatLossTracker newInstance = newInstance(this.featureManagerProvider.get());
        SweatLossTracker_MembersInjector.injectSweatLossSensor(newInstance, this.sweatLossSensorProvider.get());
        SweatLossTracker_MembersInjector.injectExerciseHrSensor(newInstance, this.exerciseHrSensorProvider.get());
        return newInstance;
    }

    public static SweatLossTracker_Factory create(Provider<FeatureManager> provider,
                                                  Provider<Sensor<SweatLossData>> provider2,
                                                  Provider<Sensor<ExerciseHrSensor>> provider3) {
        return new SweatLossTracker_Factory(provider, provider2, provider3);
    }

    /**
     * Returns a tracker whose sweat loss and exercise heart rate sensors are unset. They must be
     * injected before the tracker uses them.
     */
    public static SweatLossTracker newInstance(FeatureManager featureManager) {
        return new SweatLossTracker(featureManager);
    }
}
