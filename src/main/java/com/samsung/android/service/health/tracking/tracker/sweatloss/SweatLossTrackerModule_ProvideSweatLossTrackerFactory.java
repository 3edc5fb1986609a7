/*
 * Provides the BaseSweatLossTracker by handing a sensor manager, a FeatureManager and a
 * SweatLossTracker to SweatLossTrackerModule.INSTANCE.provideSweatLossTracker. get() resolves all
 * three providers before the module is called, so a SweatLossTracker is always obtained from its
 * provider whichever object the module returns. The module's result is checked for null before
 * being handed out.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss;

import javax.inject.Provider;

import com.samsung.android.service.health.base.config.FeatureManager;

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager;

import dagger.internal.Preconditions;

public final class SweatLossTrackerModule_ProvideSweatLossTrackerFactory implements Provider<BaseSweatLossTracker> {
    private final Provider<ISensorManager> sensorManagerProvider;
    private final Provider<FeatureManager> featureProvider;
    /**
     * Supplies the SweatLossTracker passed to the module as a candidate. It is resolved on every
     * get() call.
     */
    private final Provider<SweatLossTracker> sweatLossTrackerLegacyProvider;

    public SweatLossTrackerModule_ProvideSweatLossTrackerFactory(Provider<ISensorManager> provider,
                                                                 Provider<FeatureManager> provider2,
                                                                 Provider<SweatLossTracker> provider3) {
        this.sensorManagerProvider = provider;
        this.featureProvider = provider2;
        this.sweatLossTrackerLegacyProvider = provider3;
    }

    @Override
    public BaseSweatLossTracker get() {
        // Arguments are resolved left to right: sensor manager, then feature manager, then
        // SweatLossTracker.
        return provideSweatLossTracker(this.sensorManagerProvider.get(), this.featureProvider.get(), this.sweatLossTrackerLegacyProvider.get());
    }

    public static SweatLossTrackerModule_ProvideSweatLossTrackerFactory create(Provider<ISensorManager> provider,
                                                                               Provider<FeatureManager> provider2,
                                                                               Provider<SweatLossTracker> provider3) {
        return new SweatLossTrackerModule_ProvideSweatLossTrackerFactory(provider, provider2, provider3);
    }

    public static BaseSweatLossTracker provideSweatLossTracker(ISensorManager sensorManager,
                                                               FeatureManager featureManager,
                                                               SweatLossTracker sweatLossTracker) {
        // Preconditions.checkNotNull throws a NullPointerException if the module returns null, so
        // callers of get() never receive null.
        return Preconditions.checkNotNull(SweatLossTrackerModule.INSTANCE.provideSweatLossTracker(sensorManager,
                featureManager, sweatLossTracker));
    }
}
