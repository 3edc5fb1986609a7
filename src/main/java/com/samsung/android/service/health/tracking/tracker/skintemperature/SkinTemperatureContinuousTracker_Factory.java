/*
 * Builds a SkinTemperatureContinuousTracker for dependency injection by taking a skin temperature
 * sensor from a provider and passing it to the tracker's constructor. The instance method get()
 * and the static newInstance build trackers the same way, and create only wraps a provider in a
 * new factory.
 */
package com.samsung.android.service.health.tracking.tracker.skintemperature;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData;

public final class SkinTemperatureContinuousTracker_Factory implements Provider<SkinTemperatureContinuousTracker> {
    /**
     * Source of the sensor handed to each new tracker; it is set once in the constructor and never
     * replaced.
     */
    private final Provider<Sensor<SkinTemperatureData>> skinTemperatureContinuousSensorProvider;

    public SkinTemperatureContinuousTracker_Factory(Provider<Sensor<SkinTemperatureData>> provider) {
        this.skinTemperatureContinuousSensorProvider = provider;
    }

    @Override
    public SkinTemperatureContinuousTracker get() {
        // Each call constructs a new tracker. Whether trackers share one sensor depends only on
        // what this provider returns.
        return newInstance(this.skinTemperatureContinuousSensorProvider.get());
    }

    public static SkinTemperatureContinuousTracker_Factory create(Provider<Sensor<SkinTemperatureData>> provider) {
        return new SkinTemperatureContinuousTracker_Factory(provider);
    }

    /**
     * Lets callers that already hold a sensor build a tracker without going through a provider.
     */
    public static SkinTemperatureContinuousTracker newInstance(Sensor<SkinTemperatureData> sensor) {
        return new SkinTemperatureContinuousTracker(sensor);
    }
}
