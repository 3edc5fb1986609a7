/*
 * Records keystore key failures. Every event goes to logcat with a shared context string, while
 * the persisted EventLog copy and the stored error counter advance only while that counter is
 * below 100. The context string joins a fixed part, computed once and cached in a static, with the
 * current key retrieval mode read on every call.
 */
package com.samsung.android.service.health.security;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;

public class AksLogger {

    private static final String TAG = "AksLogger";
    public static String sAksCommonField;

    public static void doAksLogging(Context context, String errString, String msg, Long ts) {
        String detail = (msg == null) ? getAksLogCommonField(context) : getAksLogCommonField(context) + "," + msg;

        // A null timestamp appears as the text "null".
        String logString = errString + "-" + detail + "-" + ts;
        Log.d(TAG, logString);

        // Once 100 events have been counted, further events reach logcat only, until
        // resetAksErrCount sets the counter back to zero.
        if (isExcessiveLogging(context)) {
            return;
        }
        addAksErrCount(context);
        EventLog.printWithTag(context, TAG, logString);
    }

    public static synchronized String getAksLogCommonField(Context context) {
        StringBuilder commonField = new StringBuilder();
        fillFixedAksCommonField(context, commonField);

        String krm;
        try {
            KeyRetrievalMode krmMode = KeyRetrievalMode.get(context);
            krm = (krmMode != null) ? krmMode.name() : "null";
        } catch (IllegalArgumentException | NullPointerException e) {
            krm = "null";
        }
        commonField.append(", KRM=").append(krm);

        return commonField.toString();
    }

    public static void fillFixedAksCommonField(Context context, StringBuilder str) {
        // When reached through the synchronized getAksLogCommonField, the cache is filled only
        // once.
        if (sAksCommonField != null) {
            str.append(sAksCommonField);
            return;
        }

        String sh = "1.0.05.08";
        String dbCreatedSh = StatePreferences.getDbCreatedInfo(context);

        // The database-creation value is shown only when it is non-empty and differs from the
        // current one.
        if (dbCreatedSh.equals(sh) || dbCreatedSh.isEmpty()) {
            str.append(",").append("SH=").append(sh);
        } else {
            str.append(",").append("SH=").append(sh).append("/").append(dbCreatedSh);
        }

        str.append(",").append(Build.BOOTLOADER);
        sAksCommonField = str.toString();
    }

    public static boolean isExcessiveLogging(Context context) {
        if (getAksErrCount(context) >= 100) {
            LOG.d(TAG, "isExcessiveLogging : true");
            return true;
        }
        return false;
    }

    public static int getAksErrCount(Context context) {
        return StatePreferences.getIntValuePrivate(context, "AksErrorCount", 0);
    }

    public static void addAksErrCount(Context context) {
        LOG.d(TAG, "addAksErrCount");
        int errCount = getAksErrCount(context);
        StatePreferences.updateIntValuePrivate(context, "AksErrorCount", errCount + 1);
    }

    public static void resetAksErrCount(Context context, String errString) {
        int errCount = getAksErrCount(context);
        // Example: with the counter at 5, it is set to 0, the recovery event is logged with
        // ERRCOUNT=5, and that logging call raises the counter to 1.
        if (errCount > 0) {
            StatePreferences.updateIntValuePrivate(context, "AksErrorCount", 0);
            String detail = "ERRCOUNT=" + errCount;
            doAksLogging(context, errString, detail, null);
        }
    }
}
