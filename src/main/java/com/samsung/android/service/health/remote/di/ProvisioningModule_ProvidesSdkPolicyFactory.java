/*
 * Static provider entry point that forwards to ProvisioningModule.providesSdkPolicy and passes the
 * result through Dagger's checkNotNullFromProvides, which throws if the module returned null.
 */
package com.samsung.android.service.health.remote.di;

import android.content.Context;

import com.samsung.android.service.health.data.contract.SdkPolicyProvisioning;

import dagger.internal.Preconditions;


public final class ProvisioningModule_ProvidesSdkPolicyFactory {
  public static SdkPolicyProvisioning providesSdkPolicy(Context context) {
    return Preconditions.checkNotNullFromProvides(ProvisioningModule.providesSdkPolicy(context));
  }
}
