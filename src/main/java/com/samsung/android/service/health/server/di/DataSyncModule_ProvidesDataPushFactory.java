/*
 * Dagger provider for the DataPush binding: get() reads the Context, GlobalFeature and capability
 * providers on every call and hands them to DataSyncModule, so each call runs DataPushFactory
 * anew.
 */
package com.samsung.android.service.health.server.di;

import android.content.Context;

import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.server.push.DataPush;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSyncModule_ProvidesDataPushFactory implements Provider<DataPush> {
    private final Provider<Context> contextProvider;
    private final Provider<String> capabilityProvider;
    private final Provider<GlobalFeature> globalFeatureProvider;

    /**
     * Parameters come as context, globalFeature, capability; get() forwards them to the module in
     * that same order.
     */
    public DataSyncModule_ProvidesDataPushFactory(Provider<Context> contextProvider, Provider<GlobalFeature> globalFeatureProvider, Provider<String> capabilityProvider) {
        this.contextProvider = contextProvider;
        this.globalFeatureProvider = globalFeatureProvider;
        this.capabilityProvider = capabilityProvider;
    }

    @Override
    public DataPush get() {
        return providesDataPush(this.contextProvider.get(), this.globalFeatureProvider.get(), this.capabilityProvider.get());
    }

    public static DataPush providesDataPush(Context context, GlobalFeature globalFeature, String capability) {
        // A null result from the module is rejected here with a NullPointerException instead of
        // reaching the injection site.
        return (DataPush) Preconditions.checkNotNullFromProvides(DataSyncModule.providesDataPush(context, globalFeature, capability));
    }
}
