/*
 * An unchecked exception built from either a message or a wrapped cause; the four platform and
 * connection exceptions here extend it.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public class GenericHealthException extends RuntimeException {
    public GenericHealthException(String message) {
        super(message);
    }

    public GenericHealthException(Throwable cause) {
        super(cause);
    }
}
