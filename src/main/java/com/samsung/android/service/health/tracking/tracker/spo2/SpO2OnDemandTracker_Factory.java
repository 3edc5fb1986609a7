/*
 * Builds SpO2OnDemandTracker objects in two steps. The tracker is first created through its
 * no-argument constructor. Then two sensors and a sensor manager from three providers are written
 * into its fields using the static setters of SpO2OnDemandTracker_MembersInjector. Because of
 * this, the tracker's constructor runs before any of those fields is set.
 */
package com.samsung.android.service.health.tracking.tracker.spo2;

import javax.inject.Provider;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor;
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor;

public final class SpO2OnDemandTracker_Factory implements Provider<SpO2OnDemandTracker> {
    private final Provider<Sensor<Spo2ManualAdiSensor>> spO2ManualADISensorProvider;
    private final Provider<ISensorManager> sensorManagerProvider;
    private final Provider<Sensor<Spo2ManualTiSensor>> spO2ManualTISensorProvider;

    /**
     * Arguments come in the order TI sensor, ADI sensor, sensor manager, which differs from the
     * order the fields are declared in. Passing providers in the wrong order would not compile,
     * because each provider's generic type differs.
     */
    public SpO2OnDemandTracker_Factory(Provider<Sensor<Spo2ManualTiSensor>> provider,
                                       Provider<Sensor<Spo2ManualAdiSensor>> provider2,
                                       Provider<ISensorManager> provider3) {
        this.spO2ManualTISensorProvider = provider;
        this.spO2ManualADISensorProvider = provider2;
        this.sensorManagerProvider = provider3;
    }

    @Override
    public SpO2OnDemandTracker get() {
        // The instance is built empty, and its fields stay unset until the three inject calls
        // below it have run.
        SpO2OnDemandTracker newInstance = newInstance();
        // Injection order is TI sensor, then ADI sensor, then sensor manager. This matches
        // injectMembers in the members injector, and each provider is asked once per get().
        SpO2OnDemandTracker_MembersInjector.injectSpO2ManualTISensor(newInstance, this.spO2ManualTISensorProvider.get());
        SpO2OnDemandTracker_MembersInjector.injectSpO2ManualADISensor(newInstance, this.spO2ManualADISensorProvider.get());
        SpO2OnDemandTracker_MembersInjector.injectSensorManager(newInstance, this.sensorManagerProvider.get());
        return newInstance;
    }

    public static SpO2OnDemandTracker_Factory create(Provider<Sensor<Spo2ManualTiSensor>> provider,
                                                     Provider<Sensor<Spo2ManualAdiSensor>> provider2,
                                                     Provider<ISensorManager> provider3) {
        return new SpO2OnDemandTracker_Factory(provider, provider2, provider3);
    }

    /**
     * Returns a tracker with no sensors or sensor manager set. A caller using this directly must
     * inject those fields itself before the tracker is used.
     */
    public static SpO2OnDemandTracker newInstance() {
        return new SpO2OnDemandTracker();
    }
}
