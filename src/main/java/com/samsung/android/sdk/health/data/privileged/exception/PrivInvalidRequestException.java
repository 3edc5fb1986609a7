package com.samsung.android.sdk.health.data.privileged.exception;

/**
 * An exception that is thrown when an invalid request is passed to the {@link PrivilegedDataService}
 * object.
 */
public class PrivInvalidRequestException extends PrivHealthDataException {

    /**
     * The {@link PrivInvalidRequestException} class constructor.
     */
    public PrivInvalidRequestException(int code, String message) {
        // ErrorStatus.getException builds this for codes 1000 to 1999.
        super(code, message);
    }
}
