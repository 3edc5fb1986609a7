/*
 * Builds a SkinTemperatureOnDemandTracker for dependency injection by taking a skin temperature
 * sensor from a provider and passing it to the tracker's constructor. get() and the static
 * newInstance build trackers the same way, and create only wraps a provider in a new factory.
 */
package com.samsung.android.service.health.tracking.tracker.skintemperature;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData;

public final class SkinTemperatureOnDemandTracker_Factory implements Provider<SkinTemperatureOnDemandTracker> {
    /**
     * Set once in the constructor. Each get() asks it for a sensor.
     */
    private final Provider<Sensor<SkinTemperatureData>> skinTemperatureOnDemandSensorProvider;

    public SkinTemperatureOnDemandTracker_Factory(Provider<Sensor<SkinTemperatureData>> provider) {
        this.skinTemperatureOnDemandSensorProvider = provider;
    }

    @Override
    public SkinTemperatureOnDemandTracker get() {
        // Each call returns a new tracker, while sensor sharing is decided by the provider.
        return newInstance(this.skinTemperatureOnDemandSensorProvider.get());
    }

    public static SkinTemperatureOnDemandTracker_Factory create(Provider<Sensor<SkinTemperatureData>> provider) {
        return new SkinTemperatureOnDemandTracker_Factory(provider);
    }

    public static SkinTemperatureOnDemandTracker newInstance(Sensor<SkinTemperatureData> sensor) {
        return new SkinTemperatureOnDemandTracker(sensor);
    }
}
