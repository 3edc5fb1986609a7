/*
 * Builds StepsDataTracker objects. The context and InternalDataRequestHandler go into the
 * constructor, while the pedometer sensor is set afterwards through
 * StepsDataTracker_MembersInjector. A tracker made by get() therefore has all three dependencies,
 * but one made by the static newInstance lacks the sensor until it is injected separately.
 */
package com.samsung.android.service.health.tracking.tracker.steps;

import javax.inject.Provider;

import android.content.Context;

import com.samsung.android.service.health.base.contract.InternalDataRequestHandler;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData;

public final class StepsDataTracker_Factory implements Provider<StepsDataTracker> {
    private final Provider<InternalDataRequestHandler> internalDataRequestHandlerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Sensor<StepSensorData>> pedometerSensorProvider;

    /**
     * Argument order is context, request handler, pedometer sensor. create takes the same order.
     */
    public StepsDataTracker_Factory(Provider<Context> contextProvider,
                                    Provider<InternalDataRequestHandler> provider,
                                    Provider<Sensor<StepSensorData>> provider2) {
        this.contextProvider = contextProvider;
        this.internalDataRequestHandlerProvider = provider;
        this.pedometerSensorProvider = provider2;
    }

    @Override
    public StepsDataTracker get() {
        // The constructor receives only the context and request handler. The pedometer sensor
        // field is still unset when the constructor runs and is filled in on the next line.
        StepsDataTracker newInstance = newInstance(this.contextProvider.get(), this.internalDataRequestHandlerProvider.get());
        StepsDataTracker_MembersInjector.injectPedometerSensor(newInstance, this.pedometerSensorProvider.get());
        return newInstance;
    }

    public static StepsDataTracker_Factory create(Provider<Context> provider,
                                                  Provider<InternalDataRequestHandler> provider2,
                                                  Provider<Sensor<StepSensorData>> provider3) {
        return new StepsDataTracker_Factory(provider, provider2, provider3);
    }

    /**
     * Does not set the pedometer sensor. A caller using this must call
     * StepsDataTracker_MembersInjector.injectPedometerSensor before the tracker needs it.
     */
    public static StepsDataTracker newInstance(Context context, InternalDataRequestHandler internalDataRequestHandler) {
        return new StepsDataTracker(context, internalDataRequestHandler);
    }
}
