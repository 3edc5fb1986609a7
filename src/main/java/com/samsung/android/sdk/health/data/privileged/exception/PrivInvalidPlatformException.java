package com.samsung.android.sdk.health.data.privileged.exception;

/**
 * An exception that is thrown when Samsung Health platform is not installed, updated, or enabled.
 * Refer to the error code of this instance to check details about the problem.
 */
public class PrivInvalidPlatformException extends PrivHealthDataException {

    /**
     * A constructor for the {@link PrivInvalidPlatformException} class.
     */
    public PrivInvalidPlatformException(int code, String message) {
        // ErrorStatus maps codes 3000 to 3999 here. obtainHealthInterface also throws it when the
        // platform is too old.
        super(code, message);
    }
}
