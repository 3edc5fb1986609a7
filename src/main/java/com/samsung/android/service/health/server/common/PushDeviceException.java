/*
 * An IllegalStateException with the message "No device ID". The nested subclass keeps that message
 * and marks the case of a bad token during push activation.
 */
package com.samsung.android.service.health.server.common;

public class PushDeviceException extends IllegalStateException {
    public PushDeviceException() {
        super("No device ID");
    }

    public static class BadTokenForPushActivateException extends PushDeviceException {
    }
}
