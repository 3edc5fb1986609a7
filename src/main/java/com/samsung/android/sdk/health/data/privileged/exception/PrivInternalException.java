package com.samsung.android.sdk.health.data.privileged.exception;

/**
 * An exception that is thrown when an internal problem occurs in health data APIs.
 */
public class PrivInternalException extends PrivHealthDataException {

    /**
     * A constructor for the {@link PrivInternalException} class.
     */
    public PrivInternalException(int code, String message) {
        // ErrorStatus builds this for codes 9000 to 9999; any unknown group becomes
        // ERR_INTERNAL_ERROR.
        super(code, message);
    }
}
