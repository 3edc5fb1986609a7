/*
 * A final GenericHealthException with a fixed message saying the health service is disabled; it
 * takes no arguments.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public final class HealthPlatformDisabledException extends GenericHealthException {
    public HealthPlatformDisabledException() {
        super("Samsung Health Service is currently disabled");
    }
}
