/*
 * Declares the component hook that fills an SdkPolicyJobService's injected members.
 */
package com.samsung.android.service.health.data.sdkpolicy;

public interface SdkPolicyJobService_GeneratedInjector {
    void injectSdkPolicyJobService(SdkPolicyJobService sdkPolicyJobService);
}
