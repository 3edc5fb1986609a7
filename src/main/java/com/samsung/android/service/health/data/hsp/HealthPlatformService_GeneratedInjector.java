/*
 * Declares the callback a component uses to fill a HealthPlatformService's dependencies.
 */
package com.samsung.android.service.health.data.hsp;

public interface HealthPlatformService_GeneratedInjector {
    void injectHealthPlatformService(HealthPlatformService healthPlatformService);
}
