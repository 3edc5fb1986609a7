/*
 * An unchecked exception built from a message or a wrapped cause; its only shared base with
 * GenericHealthException is RuntimeException.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public class HealthException extends RuntimeException {
    public HealthException(String message) {
        super(message);
    }

    public HealthException(Throwable throwable) {
        super(throwable);
    }
}
