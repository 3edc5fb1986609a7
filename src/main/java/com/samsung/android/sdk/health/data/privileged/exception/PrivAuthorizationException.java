package com.samsung.android.sdk.health.data.privileged.exception;

/**
 * An exception that is thrown to report security errors.
 */
public class PrivAuthorizationException extends PrivHealthDataException {

    /**
     * A constructor for the {@link PrivAuthorizationException} class.
     */
    public PrivAuthorizationException(int code, String message) {
        // ErrorStatus.getException builds this for codes 2000 to 2999.
        super(code, message);
    }
}
