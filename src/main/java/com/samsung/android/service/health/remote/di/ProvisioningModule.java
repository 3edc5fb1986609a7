/*
 * Supplies the SDK policy provisioning dependency. Each call builds a new SdkPolicyRequestApi
 * bound to the given Context and returns it as the SdkPolicyProvisioning contract.
 */
package com.samsung.android.service.health.remote.di;

import android.content.Context;

import com.samsung.android.service.health.data.contract.SdkPolicyProvisioning;
import com.samsung.android.service.health.remote.sdkpolicy.SdkPolicyRequestApi;

public abstract class ProvisioningModule {
    public static SdkPolicyProvisioning providesSdkPolicy(Context context) {
        return new SdkPolicyRequestApi(context);
    }
}
