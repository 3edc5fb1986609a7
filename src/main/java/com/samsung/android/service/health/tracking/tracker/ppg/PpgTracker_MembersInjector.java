/*
 * Sets the ppgSensor field on an existing PpgTracker. The sensor comes from the stored provider in
 * injectMembers or from a direct argument to the static injectPpgSensor, which PpgTracker_Factory
 * also uses.
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData;

public final class PpgTracker_MembersInjector implements MembersInjector<PpgTracker> {
    private final Provider<Sensor<PpgSensorData>> ppgSensorProvider;

    public PpgTracker_MembersInjector(Provider<Sensor<PpgSensorData>> ppgSensorProvider) {
        this.ppgSensorProvider = ppgSensorProvider;
    }

    public static MembersInjector<PpgTracker> create(Provider<Sensor<PpgSensorData>> ppgSensorProvider) {
        return new PpgTracker_MembersInjector(ppgSensorProvider);
    }

    public void injectMembers(PpgTracker ppgTracker) {
        // Calls the provider once per injection, overwriting any earlier sensor.
        injectPpgSensor(ppgTracker, this.ppgSensorProvider.get());
    }

    public static void injectPpgSensor(PpgTracker ppgTracker, Sensor<PpgSensorData> sensor) {
        // Plain assignment, so ppgSensor must be visible in this package. The sensor is stored
        // without a null check.
        ppgTracker.ppgSensor = sensor;
    }
}
