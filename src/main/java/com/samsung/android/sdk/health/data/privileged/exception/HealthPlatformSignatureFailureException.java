/*
 * A GenericHealthException with a fixed message about an invalid platform signature; it is not
 * final, so it can be subclassed.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public class HealthPlatformSignatureFailureException extends GenericHealthException {
    public HealthPlatformSignatureFailureException() {
        super("Platform signature is invalid");
    }
}
