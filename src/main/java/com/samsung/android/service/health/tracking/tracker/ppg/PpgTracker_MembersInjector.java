package com.samsung.android.service.health.tracking.tracker.ppg;

import ad.a_2;

import lb.b_2;

import sensor.Sensor;

import sensordata.PpgSensor;

public final class PpgTracker_MembersInjector implements b_2<PpgTracker> {
    private final a_2<Sensor<PpgSensor>> ppgSensorProvider;

    public PpgTracker_MembersInjector(a_2<Sensor<PpgSensor>> ppgSensorProvider) {
        this.ppgSensorProvider = ppgSensorProvider;
    }

    public static b_2<PpgTracker> create(a_2<Sensor<PpgSensor>> ppgSensorProvider) {
        return new PpgTracker_MembersInjector(ppgSensorProvider);
    }

    public void injectMembers(PpgTracker ppgTracker) {
        injectPpgSensor(ppgTracker, this.ppgSensorProvider.get());
    }

    /**
     * Assigns the field directly and unchecked. A null sensor is stored as is, and a second call
     * replaces the first sensor.
     */
    public static void injectPpgSensor(PpgTracker ppgTracker, Sensor<PpgSensor> sensor) {
        ppgTracker.ppgSensor = sensor;
    }
}
