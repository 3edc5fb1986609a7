/*
 * Fills the ppgRedSensor field on a PpgRedTracker built elsewhere. injectMembers pulls the sensor
 * from the provider given at construction. The static injectPpgRedSensor takes the sensor as an
 * argument, matching the write that PpgRedTracker_Factory.get() performs.
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgRedSensor;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class PpgRedTracker_MembersInjector implements MembersInjector<PpgRedTracker> {
    private final Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider;

    public PpgRedTracker_MembersInjector(Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider) {
        this.ppgRedSensorProvider = ppgRedSensorProvider;
    }

    public static MembersInjector<PpgRedTracker> create(Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider) {
        return new PpgRedTracker_MembersInjector(ppgRedSensorProvider);
    }

    public void injectMembers(PpgRedTracker ppgRedTracker) {
        // The provider is queried on each call, so injecting twice replaces the first sensor.
        injectPpgRedSensor(ppgRedTracker, this.ppgRedSensorProvider.get());
    }

    /**
     * Tagged with ProvidePpgRedSensor. The body is a bare field write, so nothing stops a null
     * sensor from being stored.
     */
    @ProvidePpgRedSensor
    public static void injectPpgRedSensor(PpgRedTracker ppgRedTracker, Sensor<PpgIrRedSensorData> sensor) {
        ppgRedTracker.ppgRedSensor = sensor;
    }
}
