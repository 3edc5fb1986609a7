/*
 * Keeps one signature string in private state preferences under pref_fcm_signature:
 * updateSignature derives and stores it, isMatching compares a given value against it, and
 * clearSignature removes it.
 */
package com.samsung.android.service.health.server.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.FingerPrintUtil;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;

import java.security.NoSuchAlgorithmException;

public class SCloudPushSignature {
    public static boolean isMatching(Context context, String signature) {
        String stringValuePrivate = StatePreferences.getStringValuePrivate(context, "pref_fcm_signature");
        // A missing stored signature counts as a match, so after clearSignature, which deactivate
        // reaches, every value passes until the next update.
        if (TextUtils.isEmpty(stringValuePrivate)) {
            return true;
        }
        // Once a value is stored, signature must be non-null here or equals throws.
        if (signature.equals(stringValuePrivate)) {
            return true;
        }
        LOG.e(DataPush.TAG, "Saved sig " + LOG.safeSubString(stringValuePrivate, 10) + " differs with " + signature);
        return false;
    }

    public static void updateSignature(Context context, String prefix, String suffix) {
        try {
            // The input is prefix and suffix joined by a colon, e.g. "a" and "b" give "a:b"; on
            // NoSuchAlgorithmException the previously stored value stays as it is.
            String signature = FingerPrintUtil.signature(prefix + ":" + suffix);
            StatePreferences.updateStringValuePrivate(context, "pref_fcm_signature", signature);
            LOG.i(DataPush.TAG, "Updated signature: " + LOG.safeSubString(signature, 10));
        } catch (NoSuchAlgorithmException e) {
            LOG.e(DataPush.TAG, "Saving signature failed", e);
        }
    }

    public static void clearSignature(Context context) {
        StatePreferences.remove(context, "pref_fcm_signature");
    }
}
