/*
 * A GenericHealthException with a fixed connection-failure message; it takes no arguments and is
 * not final.
 */
package com.samsung.android.sdk.health.data.privileged.exception;

public class UnsupportedConnectionException extends GenericHealthException {
    public UnsupportedConnectionException() {
        super("Connection failure");
    }
}
