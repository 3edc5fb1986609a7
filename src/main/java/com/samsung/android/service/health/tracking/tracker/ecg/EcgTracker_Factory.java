package com.samsung.android.service.health.tracking.tracker.ecg;

import ad.a_2;

import sensor.Sensor;

import sensordata.EcgSensor;

/**
 * Builds each EcgTracker with its no-argument constructor, then sets ecgSensor. The sensor is
 * fetched anew from ecgSensorProvider on every get() call.
 */
public final class EcgTracker_Factory implements a_2<EcgTracker> {
    private final a_2<Sensor<EcgSensor>> ecgSensorProvider;

    public EcgTracker_Factory(a_2<Sensor<EcgSensor>> ecgSensorProvider) {
        this.ecgSensorProvider = ecgSensorProvider;
    }

    @Override
    public EcgTracker get() {
        EcgTracker newInstance = newInstance();
        EcgTracker_MembersInjector.injectEcgSensor(newInstance, this.ecgSensorProvider.get());
        return newInstance;
    }

    public static EcgTracker_Factory create(a_2<Sensor<EcgSensor>> ecgSensorProvider) {
        return new EcgTracker_Factory(ecgSensorProvider);
    }

    public static EcgTracker newInstance() {
        return new EcgTracker();
    }
}
