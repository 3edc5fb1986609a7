/*
 * Server reply made of a code, a message and a result map, which starts empty rather than null.
 * isSuccessful judges the reply, and errorMessage joins the code and message into one string.
 */
package com.samsung.android.service.health.remote.entity;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class AppServerResponseEntity implements ServerResponse {
    public static final String MCC_MCC = "mcc";

    public String code;
    public String message;
    public HashMap<String, Object> result = new HashMap<>();

    public String errorMessage() {
        return "code: " + this.code + ", message: " + this.message;
    }

    /**
     * Both conditions must hold: code SCOM_0000 with an empty result counts as failure, as does a
     * non-empty result under any other code.
     */
    public boolean isSuccessful() {
        return "SCOM_0000".equals(this.code) && !this.result.isEmpty();
    }
}
