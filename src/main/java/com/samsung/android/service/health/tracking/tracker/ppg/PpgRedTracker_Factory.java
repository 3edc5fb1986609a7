/*
 * Creates PpgRedTracker objects. get() builds one with newInstance(), fetches a
 * Sensor<PpgIrRedSensorData> from the held provider and writes it through
 * PpgRedTracker_MembersInjector.injectPpgRedSensor.
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class PpgRedTracker_Factory implements Provider<PpgRedTracker> {
    /**
     * This provider has the same type as the IR factory's provider, so keeping the red sensor
     * apart from the IR sensor rests on the provider supplied here.
     */
    private final Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider;

    public PpgRedTracker_Factory(Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider) {
        this.ppgRedSensorProvider = ppgRedSensorProvider;
    }

    @Override
    public PpgRedTracker get() {
        PpgRedTracker newInstance = newInstance();
        PpgRedTracker_MembersInjector.injectPpgRedSensor(newInstance, this.ppgRedSensorProvider.get());
        return newInstance;
    }

    public static PpgRedTracker_Factory create(Provider<Sensor<PpgIrRedSensorData>> ppgRedSensorProvider) {
        return new PpgRedTracker_Factory(ppgRedSensorProvider);
    }

    /**
     * Returns a tracker whose ppgRedSensor this method has not assigned.
     */
    public static PpgRedTracker newInstance() {
        return new PpgRedTracker();
    }
}
