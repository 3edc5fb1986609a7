/*
 * Writes the two SpO2 sensors and the sensor manager into an existing SpO2OnDemandTracker. Its
 * static inject methods assign the tracker's fields directly, and SpO2OnDemandTracker_Factory also
 * calls them after constructing a tracker. injectMembers fetches one value from each of the three
 * providers and applies them through those same static methods.
 */
package com.samsung.android.service.health.tracking.tracker.spo2;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor;

public final class SpO2OnDemandTracker_MembersInjector implements MembersInjector<SpO2OnDemandTracker> {
    private final Provider<Sensor<Spo2ManualAdiSensor>> spO2ManualADISensorProvider;
    private final Provider<ISensorManager> sensorManagerProvider;
    private final Provider<Sensor<Spo2ManualTiSensor>> spO2ManualTISensorProvider;

    /**
     * Assigns the field directly with no null check, and overwrites any value already set. The
     * other two static injectors work the same way.
     */
    public static void injectSensorManager(SpO2OnDemandTracker spO2OnDemandTracker, ISensorManager sensorManager) {
        spO2OnDemandTracker.sensorManager = sensorManager;
    }

    public static void injectSpO2ManualADISensor(SpO2OnDemandTracker spO2OnDemandTracker,
                                                 Sensor<Spo2ManualAdiSensor> sensor) {
        spO2OnDemandTracker.spO2ManualADISensor = sensor;
    }

    public static void injectSpO2ManualTISensor(SpO2OnDemandTracker spO2OnDemandTracker, Sensor<Spo2ManualTiSensor> sensor) {
        spO2OnDemandTracker.spO2ManualTISensor = sensor;
    }

    /**
     * Takes the providers in the order TI, ADI, sensor manager, the same order
     * SpO2OnDemandTracker_Factory uses.
     */
    public SpO2OnDemandTracker_MembersInjector(Provider<Sensor<Spo2ManualTiSensor>> provider,
                                               Provider<Sensor<Spo2ManualAdiSensor>> provider2,
                                               Provider<ISensorManager> provider3) {
        this.spO2ManualTISensorProvider = provider;
        this.spO2ManualADISensorProvider = provider2;
        this.sensorManagerProvider = provider3;
    }

    /**
     * Each call fetches fresh values from all three providers and replaces whatever the tracker
     * held. Calling it twice can therefore swap in different instances if a provider does not
     * return a shared one.
     */
    public void injectMembers(SpO2OnDemandTracker spO2OnDemandTracker) {
        injectSpO2ManualTISensor(spO2OnDemandTracker, this.spO2ManualTISensorProvider.get());
        injectSpO2ManualADISensor(spO2OnDemandTracker, this.spO2ManualADISensorProvider.get());
        injectSensorManager(spO2OnDemandTracker, this.sensorManagerProvider.get());
    }

    /**
     * Returns the injector typed as the MembersInjector interface, so callers see only
     * injectMembers.
     */
    public static MembersInjector<SpO2OnDemandTracker> create(Provider<Sensor<Spo2ManualTiSensor>> provider,
                                                              Provider<Sensor<Spo2ManualAdiSensor>> provider2,
                                                              Provider<ISensorManager> provider3) {
        return new SpO2OnDemandTracker_MembersInjector(provider, provider2, provider3);
    }
}
