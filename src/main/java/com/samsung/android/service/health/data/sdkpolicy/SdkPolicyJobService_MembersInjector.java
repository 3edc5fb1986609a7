/*
 * Writes the given SdkPolicyManager straight into the service's sdkPolicyManager field, with no
 * checks.
 */
package com.samsung.android.service.health.data.sdkpolicy;

public final class SdkPolicyJobService_MembersInjector {

    public static void injectSdkPolicyManager(SdkPolicyJobService instance, SdkPolicyManager sdkPolicyManager) {
        instance.sdkPolicyManager = sdkPolicyManager;
    }
}
