/*
 * Yields PpgTracker objects whose ppgSensor is set right after construction. The sensor is drawn
 * from the held provider on every get() and written by PpgTracker_MembersInjector.injectPpgSensor.
 */
package com.samsung.android.service.health.tracking.tracker.ppg;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData;

public final class PpgTracker_Factory implements Provider<PpgTracker> {
    private final Provider<Sensor<PpgSensorData>> ppgSensorProvider;

    public PpgTracker_Factory(Provider<Sensor<PpgSensorData>> ppgSensorProvider) {
        this.ppgSensorProvider = ppgSensorProvider;
    }

    @Override
    public PpgTracker get() {
        PpgTracker newInstance = newInstance();
        // newInstance() sets nothing, so without this step the returned tracker would keep
        // whatever ppgSensor its constructor leaves.
        PpgTracker_MembersInjector.injectPpgSensor(newInstance, this.ppgSensorProvider.get());
        return newInstance;
    }

    public static PpgTracker_Factory create(Provider<Sensor<PpgSensorData>> ppgSensorProvider) {
        return new PpgTracker_Factory(ppgSensorProvider);
    }

    public static PpgTracker newInstance() {
        return new PpgTracker();
    }
}
