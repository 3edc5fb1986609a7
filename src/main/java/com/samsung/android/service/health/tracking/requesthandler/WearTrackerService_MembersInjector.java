/*
 * Fills three fields of WearTrackerService, the feature manager, SDK policy and analytics logging
 * provider, from Dagger providers. The constructor and create() keep the providers; injectMembers
 * then asks each provider for one value and passes it to a static setter per field. The static
 * setters let other generated code inject values it already holds without this object.
 */
package com.samsung.android.service.health.tracking.requesthandler;

import javax.inject.Provider;

import com.samsung.android.service.health.base.config.FeatureManager;
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider;
import com.samsung.android.service.health.base.contract.SdkPolicyProvider;

import dagger.MembersInjector;

public final class WearTrackerService_MembersInjector implements MembersInjector<WearTrackerService> {
    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<SdkPolicyProvider> sdkPolicyProvider;

    private final Provider<SamsungAnalyticsProvider> loggingProvider;

    /**
     * Parameter order must match create() and the setters' use in injectMembers; swapping two
     * providers of different types fails to compile, but the order is still fixed.
     */
    public WearTrackerService_MembersInjector(Provider<FeatureManager> featureManagerProvider,
                                              Provider<SdkPolicyProvider> sdkPolicyProvider,
                                              Provider<SamsungAnalyticsProvider> loggingProvider) {
        this.featureManagerProvider = featureManagerProvider;
        this.sdkPolicyProvider = sdkPolicyProvider;
        this.loggingProvider = loggingProvider;
    }

    @Override
    public void injectMembers(WearTrackerService instance) {
        // Each get() runs once per injection, in this order: feature manager, SDK policy, then
        // logging; if a provider throws, the fields after it stay unset.
        injectFeatureManager(instance, featureManagerProvider.get());
        injectSdkPolicy(instance, sdkPolicyProvider.get());
        injectLoggingProvider(instance, loggingProvider.get());
    }

    public static MembersInjector<WearTrackerService> create(Provider<FeatureManager> featureManagerProvider,
                                                             Provider<SdkPolicyProvider> sdkPolicyProvider,
                                                             Provider<SamsungAnalyticsProvider> loggingProvider) {
        return new WearTrackerService_MembersInjector(featureManagerProvider, sdkPolicyProvider, loggingProvider);
    }

    public static void injectFeatureManager(WearTrackerService instance, FeatureManager featureManager) {
        // Assigns the field directly, so featureManager, sdkPolicy and loggingProvider must be
        // visible from this package.
        instance.featureManager = featureManager;
    }

    public static void injectSdkPolicy(WearTrackerService instance, SdkPolicyProvider sdkPolicy) {
        instance.sdkPolicy = sdkPolicy;
    }

    public static void injectLoggingProvider(WearTrackerService instance, SamsungAnalyticsProvider loggingProvider) {
        instance.loggingProvider = loggingProvider;
    }
}
