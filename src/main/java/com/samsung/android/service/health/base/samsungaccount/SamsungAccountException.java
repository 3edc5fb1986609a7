package com.samsung.android.service.health.base.samsungaccount;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.util.LOG;

/**
 * A failed account request: the requesting module, a client error code (-4 unknown, -6 no health
 * account, -11 email verification needed, -13 timeout, -21 not signed in) and its description.
 */
public class SamsungAccountException extends RuntimeException {
    public static final String TAG = LOG.makeTag("SamsungAccountException");
    private final ModuleId mModule;
    private final int mCode;

    public SamsungAccountException(ModuleId module, int code, String description) {
        this(module, code, description, null);
    }

    public SamsungAccountException(ModuleId module, int code, String description, Throwable cause) {
        super(description, cause);
        this.mModule = module;
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mModule + ": " + getMessage();
    }

    /**
     * The error code of an account failure; any other throwable counts as unknown (-4).
     */
    public static int exceptionToCode(Throwable throwable) {
        return throwable instanceof SamsungAccountException ? ((SamsungAccountException) throwable).getCode() : -4;
    }

    /**
     * Builds the exception from the account service's failure bundle, whose "error_code" holds the
     * client error code and "error_message" its text. No bundle means no usable account data (-4).
     */
    public static SamsungAccountException withConversion(Context context, ModuleId module, Bundle bundle) {
        if (bundle == null) {
            return new SamsungAccountException(module, -4, "No account data");
        }
        int code = bundle.getInt("error_code", -4);
        String message = bundle.getString("error_message");
        LOG.w(TAG, "Account request failed for " + module + ": " + code + " " + message);
        return new SamsungAccountException(module, code, message);
    }
}
