/*
 * Builds AccTracker instances for Dagger in two steps: newInstance() calls the no-argument
 * constructor, then get() sets accSensor through the static setter of AccTracker_MembersInjector,
 * using a value drawn from the stored provider.
 */
package com.samsung.android.service.health.tracking.tracker.accelerometer;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData;

public final class AccTracker_Factory implements Provider {
    private final Provider<Sensor<AccSensorData>> accSensorProvider;

    public AccTracker_Factory(Provider<Sensor<AccSensorData>> accSensorProvider) {
        this.accSensorProvider = accSensorProvider;
    }

    @Override
    public AccTracker get() {
        AccTracker instance = newInstance();
        // Field injection happens after construction, so AccTracker's constructor cannot yet use
        // accSensor.
        AccTracker_MembersInjector.injectAccSensor(instance, accSensorProvider.get());
        return instance;
    }

    public static AccTracker_Factory create(Provider<Sensor<AccSensorData>> accSensorProvider) {
        return new AccTracker_Factory(accSensorProvider);
    }

    public static AccTracker newInstance() {
        return new AccTracker();
    }
}
