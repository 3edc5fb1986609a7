package com.samsung.android.service.health.tracking.tracker.ecg;

import ad.a_2;

import lb.b_2;

import sensor.Sensor;

import sensordata.EcgSensor;

public final class EcgTracker_MembersInjector implements b_2<EcgTracker> {
    private final a_2<Sensor<EcgSensor>> ecgSensorProvider;

    public EcgTracker_MembersInjector(a_2<Sensor<EcgSensor>> ecgSensorProvider) {
        this.ecgSensorProvider = ecgSensorProvider;
    }

    public static b_2<EcgTracker> create(a_2<Sensor<EcgSensor>> ecgSensorProvider) {
        return new EcgTracker_MembersInjector(ecgSensorProvider);
    }

    /**
     * Writes the field directly, so ecgSensor must stay visible within this package. The value is
     * stored unchecked, even when null, and replaces any earlier one.
     */
    public static void injectEcgSensor(EcgTracker ecgTracker, Sensor<EcgSensor> sensor) {
        ecgTracker.ecgSensor = sensor;
    }

    public void injectMembers(EcgTracker ecgTracker) {
        injectEcgSensor(ecgTracker, this.ecgSensorProvider.get());
    }
}
