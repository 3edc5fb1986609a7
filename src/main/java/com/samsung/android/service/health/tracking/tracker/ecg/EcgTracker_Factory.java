/*
 * Builds EcgTracker objects. Each get() creates a fresh tracker with the no-argument constructor,
 * then sets its ecgSensor field through EcgTracker_MembersInjector.injectEcgSensor before
 * returning it.
 */
package com.samsung.android.service.health.tracking.tracker.ecg;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData;

public final class EcgTracker_Factory implements Provider<EcgTracker> {
    /**
     * The factory keeps this provider rather than a sensor, so the sensor is requested anew on
     * each get() call.
     */
    private final Provider<Sensor<EcgSensorData>> ecgSensorProvider;

    public EcgTracker_Factory(Provider<Sensor<EcgSensorData>> ecgSensorProvider) {
        this.ecgSensorProvider = ecgSensorProvider;
    }

    @Override
    public EcgTracker get() {
        // Construction has to come first because the sensor is written into a field, not passed to
        // the constructor.
        EcgTracker newInstance = newInstance();
        EcgTracker_MembersInjector.injectEcgSensor(newInstance, this.ecgSensorProvider.get());
        return newInstance;
    }

    public static EcgTracker_Factory create(Provider<Sensor<EcgSensorData>> ecgSensorProvider) {
        return new EcgTracker_Factory(ecgSensorProvider);
    }

    public static EcgTracker newInstance() {
        return new EcgTracker();
    }
}
