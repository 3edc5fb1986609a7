package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import sensor.Sensor;

import sensordata.PpgSensorData;

public final class PpgRedTracker_Factory implements a_2<PpgRedTracker> {
    private final a_2<Sensor<PpgSensorData>> ppgRedSensorProvider;

    public PpgRedTracker_Factory(a_2<Sensor<PpgSensorData>> ppgRedSensorProvider) {
        this.ppgRedSensorProvider = ppgRedSensorProvider;
    }

    @Override
    public PpgRedTracker get() {
        // ppgRedSensorProvider must supply the red sensor. It has the same type as the IR one, so
        // swapped wiring would still compile.
        PpgRedTracker newInstance = newInstance();
        PpgRedTracker_MembersInjector.injectPpgRedSensor(newInstance, this.ppgRedSensorProvider.get());
        return newInstance;
    }

    public static PpgRedTracker_Factory create(a_2<Sensor<PpgSensorData>> ppgRedSensorProvider) {
        return new PpgRedTracker_Factory(ppgRedSensorProvider);
    }

    public static PpgRedTracker newInstance() {
        return new PpgRedTracker();
    }
}
