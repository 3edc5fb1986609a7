package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgIrSensor;

import lb.b_2;

import sensor.Sensor;

import sensordata.PpgSensorData;

public final class PpgIrTracker_MembersInjector implements b_2<PpgIrTracker> {
    private final a_2<Sensor<PpgSensorData>> ppgIrSensorProvider;

    public PpgIrTracker_MembersInjector(a_2<Sensor<PpgSensorData>> ppgIrSensorProvider) {
        this.ppgIrSensorProvider = ppgIrSensorProvider;
    }

    public static b_2<PpgIrTracker> create(a_2<Sensor<PpgSensorData>> ppgIrSensorProvider) {
        return new PpgIrTracker_MembersInjector(ppgIrSensorProvider);
    }

    public void injectMembers(PpgIrTracker ppgIrTracker) {
        injectPpgIrSensor(ppgIrTracker, this.ppgIrSensorProvider.get());
    }

    /**
     * Sensor<PpgSensorData> is shared with PpgRedTracker, so the type alone does not say which
     * sensor is passed. Nothing here checks it.
     */
    @ProvidePpgIrSensor
    public static void injectPpgIrSensor(PpgIrTracker ppgIrTracker, Sensor<PpgSensorData> sensor) {
        ppgIrTracker.ppgIrSensor = sensor;
    }
}
