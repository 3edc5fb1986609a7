/*
 * Creates PpgIrTracker objects and sets each one's ppgIrSensor through
 * PpgIrTracker_MembersInjector.injectPpgIrSensor. The sensor is taken from the held provider on
 * each get().
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData;

public final class PpgIrTracker_Factory implements Provider<PpgIrTracker> {
    /**
     * This provider has the same type as the one in PpgRedTracker_Factory, so which sensor an IR
     * tracker receives depends only on the provider passed to create or to the constructor.
     */
    private final Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider;

    public PpgIrTracker_Factory(Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider) {
        this.ppgIrSensorProvider = ppgIrSensorProvider;
    }

    @Override
    public PpgIrTracker get() {
        PpgIrTracker newInstance = newInstance();
        PpgIrTracker_MembersInjector.injectPpgIrSensor(newInstance, this.ppgIrSensorProvider.get());
        return newInstance;
    }

    public static PpgIrTracker_Factory create(Provider<Sensor<PpgIrRedSensorData>> ppgIrSensorProvider) {
        return new PpgIrTracker_Factory(ppgIrSensorProvider);
    }

    public static PpgIrTracker newInstance() {
        return new PpgIrTracker();
    }
}
