/*
 * Sets AccTracker.accSensor from a provider of Sensor<AccSensorData>. injectMembers draws one
 * sensor per call and delegates to the static injectAccSensor, which AccTracker_Factory also calls
 * right after constructing a tracker, so both paths fill the field the same way.
 */
package com.samsung.android.service.health.tracking.tracker.accelerometer;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData;

import dagger.MembersInjector;

public final class AccTracker_MembersInjector implements MembersInjector<AccTracker> {
    private final Provider<Sensor<AccSensorData>> accSensorProvider;

    public AccTracker_MembersInjector(Provider<Sensor<AccSensorData>> accSensorProvider) {
        this.accSensorProvider = accSensorProvider;
    }

    @Override
    public void injectMembers(AccTracker instance) {
        injectAccSensor(instance, accSensorProvider.get());
    }

    public static MembersInjector<AccTracker> create(Provider<Sensor<AccSensorData>> accSensorProvider) {
        return new AccTracker_MembersInjector(accSensorProvider);
    }

    public static void injectAccSensor(AccTracker instance, Sensor<AccSensorData> accSensor) {
        // Plain field write with no null check, so whatever the provider returns, null included,
        // is stored; the field must not be private.
        instance.accSensor = accSensor;
    }
}
