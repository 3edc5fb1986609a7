package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgRedSensor;

import lb.b_2;

import sensor.Sensor;

import sensordata.PpgSensorData;

public final class PpgRedTracker_MembersInjector implements b_2<PpgRedTracker> {
    private final a_2<Sensor<PpgSensorData>> ppgRedSensorProvider;

    public PpgRedTracker_MembersInjector(a_2<Sensor<PpgSensorData>> ppgRedSensorProvider) {
        this.ppgRedSensorProvider = ppgRedSensorProvider;
    }

    public static b_2<PpgRedTracker> create(a_2<Sensor<PpgSensorData>> ppgRedSensorProvider) {
        return new PpgRedTracker_MembersInjector(ppgRedSensorProvider);
    }

    public void injectMembers(PpgRedTracker ppgRedTracker) {
        injectPpgRedSensor(ppgRedTracker, this.ppgRedSensorProvider.get());
    }

    /**
     * Sensor<PpgSensorData> is shared with PpgIrTracker, so the type alone does not say which
     * sensor is passed. Nothing here checks it.
     */
    @ProvidePpgRedSensor
    public static void injectPpgRedSensor(PpgRedTracker ppgRedTracker, Sensor<PpgSensorData> sensor) {
        ppgRedTracker.ppgRedSensor = sensor;
    }
}
