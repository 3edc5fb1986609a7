/*
 * Sets the ppgIrSensor field on an existing PpgIrTracker. The sensor comes either from the stored
 * provider in injectMembers or from an explicit argument to the static injectPpgIrSensor, which
 * PpgIrTracker_Factory also calls.
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgIrSensor;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class PpgIrTracker_MembersInjector implements MembersInjector<PpgIrTracker> {
    private final Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider;

    public PpgIrTracker_MembersInjector(Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider) {
        this.ppgIrSensorProvider = ppgIrSensorProvider;
    }

    public static MembersInjector<PpgIrTracker> create(Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider) {
        return new PpgIrTracker_MembersInjector(ppgIrSensorProvider);
    }

    public void injectMembers(PpgIrTracker ppgIrTracker) {
        // Each injection asks the provider anew and overwrites any sensor set earlier.
        injectPpgIrSensor(ppgIrTracker, this.ppgIrSensorProvider.get());
    }

    /**
     * The ProvidePpgIrSensor annotation sits on this setter. The body stores the sensor unchecked,
     * null included, in a package-visible field.
     */
    @ProvidePpgIrSensor
    public static void injectPpgIrSensor(PpgIrTracker ppgIrTracker, Sensor<PpgIrRedSensorData> sensor) {
        ppgIrTracker.ppgIrSensor = sensor;
    }
}
