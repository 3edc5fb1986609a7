/*
 * Sets the ecgSensor field on an EcgTracker that already exists. injectMembers takes the sensor
 * from the stored provider, while the static injectEcgSensor takes it as an argument and is also
 * called by EcgTracker_Factory.
 */
package com.samsung.android.service.health.tracking.tracker.ecg;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData;

public final class EcgTracker_MembersInjector implements MembersInjector<EcgTracker> {
    private final Provider<Sensor<EcgSensorData>> ecgSensorProvider;

    public EcgTracker_MembersInjector(Provider<Sensor<EcgSensorData>> ecgSensorProvider) {
        this.ecgSensorProvider = ecgSensorProvider;
    }

    public static MembersInjector<EcgTracker> create(Provider<Sensor<EcgSensorData>> ecgSensorProvider) {
        return new EcgTracker_MembersInjector(ecgSensorProvider);
    }

    /**
     * Writes straight to the field, so ecgSensor must be visible to this package. The value is
     * stored as given, with no null check, and replaces any earlier sensor.
     */
    public static void injectEcgSensor(EcgTracker ecgTracker, Sensor<EcgSensorData> sensor) {
        ecgTracker.ecgSensor = sensor;
    }

    public void injectMembers(EcgTracker ecgTracker) {
        // Asks the provider for a sensor on every call, so injecting the same tracker twice
        // replaces the first sensor.
        injectEcgSensor(ecgTracker, this.ecgSensorProvider.get());
    }
}
