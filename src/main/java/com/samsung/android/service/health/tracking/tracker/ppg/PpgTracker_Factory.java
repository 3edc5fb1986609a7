package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import sensor.Sensor;

import sensordata.PpgSensor;

/**
 * Unlike the IR and red trackers, this one takes Sensor<PpgSensor>, not Sensor<PpgSensorData>.
 * Their providers cannot be swapped in.
 */
public final class PpgTracker_Factory implements a_2<PpgTracker> {
    private final a_2<Sensor<PpgSensor>> ppgSensorProvider;

    public PpgTracker_Factory(a_2<Sensor<PpgSensor>> ppgSensorProvider) {
        this.ppgSensorProvider = ppgSensorProvider;
    }

    @Override
    public PpgTracker get() {
        PpgTracker newInstance = newInstance();
        PpgTracker_MembersInjector.injectPpgSensor(newInstance, this.ppgSensorProvider.get());
        return newInstance;
    }

    public static PpgTracker_Factory create(a_2<Sensor<PpgSensor>> ppgSensorProvider) {
        return new PpgTracker_Factory(ppgSensorProvider);
    }

    public static PpgTracker newInstance() {
        return new PpgTracker();
    }
}
