/*
 * A final GenericHealthException with a fixed message saying the health service is not installed;
 * it takes no arguments.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public final class HealthPlatformNotInstalledException extends GenericHealthException {
    public HealthPlatformNotInstalledException() {
        super("Samsung Health Service is not installed");
    }
}
