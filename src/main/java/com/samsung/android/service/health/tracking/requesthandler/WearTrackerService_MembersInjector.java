package com.samsung.android.service.health.tracking.requesthandler;

import provider.Provider;

import common.FeatureManager;
import common.Logger;
import common.SdkPolicy;

import injector.MembersInjector;

/**
 * Fills three fields of an existing WearTrackerService by direct assignment, so those fields must
 * not be private.
 */
public final class WearTrackerService_MembersInjector implements MembersInjector<WearTrackerService> {
    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<SdkPolicy> sdkPolicyProvider;

    private final Provider<Logger> loggingProvider;

    public WearTrackerService_MembersInjector(Provider<FeatureManager> featureManagerProvider,
                                              Provider<SdkPolicy> sdkPolicyProvider,
                                              Provider<Logger> loggingProvider) {
        this.featureManagerProvider = featureManagerProvider;
        this.sdkPolicyProvider = sdkPolicyProvider;
        this.loggingProvider = loggingProvider;
    }

    @Override
    public void injectMembers(WearTrackerService instance) {
        // Order is feature manager, then SDK policy, then logger; each provider's get() is called
        // once per injectMembers call.
        injectFeatureManager(instance, featureManagerProvider.get());
        injectSdkPolicy(instance, sdkPolicyProvider.get());
        injectLoggingProvider(instance, loggingProvider.get());
    }

    public static MembersInjector<WearTrackerService> create(Provider<FeatureManager> featureManagerProvider,
                                                             Provider<SdkPolicy> sdkPolicyProvider,
                                                             Provider<Logger> loggingProvider) {
        return new WearTrackerService_MembersInjector(featureManagerProvider, sdkPolicyProvider, loggingProvider);
    }

    /**
     * The static setters let factories and tests set one field without building an injector.
     */
    public static void injectFeatureManager(WearTrackerService instance, FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }

    public static void injectSdkPolicy(WearTrackerService instance, SdkPolicy sdkPolicy) {
        instance.sdkPolicy = sdkPolicy;
    }

    public static void injectLoggingProvider(WearTrackerService instance, Logger loggingProvider) {
        instance.loggingProvider = loggingProvider;
    }
}
