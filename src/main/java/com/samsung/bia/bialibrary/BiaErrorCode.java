package com.samsung.bia.bialibrary;

/**
 * Error code of a BIA algorithm result (BiaResult.err_cod): 0 is no error, any other code an error.
 */
public enum BiaErrorCode {
    NONE(0),
    ERROR(-1);

    private final int code;

    BiaErrorCode(int code) {
        this.code = code;
    }

    public static BiaErrorCode fromCode(int code) {
        return code == NONE.code ? NONE : ERROR;
    }
}
