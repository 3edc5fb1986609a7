package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import sensor.Sensor;

import sensordata.PpgSensorData;

public final class PpgIrTracker_Factory implements a_2<PpgIrTracker> {
    private final a_2<Sensor<PpgSensorData>> ppgIrSensorProvider;

    public PpgIrTracker_Factory(a_2<Sensor<PpgSensorData>> ppgIrSensorProvider) {
        this.ppgIrSensorProvider = ppgIrSensorProvider;
    }

    @Override
    public PpgIrTracker get() {
        // ppgIrSensorProvider must supply the IR sensor. It has the same type as the red one, so
        // swapped wiring would still compile.
        PpgIrTracker newInstance = newInstance();
        PpgIrTracker_MembersInjector.injectPpgIrSensor(newInstance, this.ppgIrSensorProvider.get());
        return newInstance;
    }

    public static PpgIrTracker_Factory create(a_2<Sensor<PpgSensorData>> ppgIrSensorProvider) {
        return new PpgIrTracker_Factory(ppgIrSensorProvider);
    }

    public static PpgIrTracker newInstance() {
        return new PpgIrTracker();
    }
}
