package com.samsung.android.sdk.health.data.privileged.exception;

/**
 * Base of the privileged client's request errors; the code is one of ErrorStatus's ERR_ values.
 * Unchecked, so the futures can rethrow it from get.
 */
public class PrivHealthDataException extends RuntimeException {
    private final int code;

    public PrivHealthDataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
