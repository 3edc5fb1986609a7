/*
 * Declares the callback a component uses to fill a PrivilegedHealthPlatformService's dependencies.
 */
package com.samsung.android.service.health.data.priv;

public interface PrivilegedHealthPlatformService_GeneratedInjector {
    void injectPrivilegedHealthPlatformService(PrivilegedHealthPlatformService privilegedHealthPlatformService);
}
