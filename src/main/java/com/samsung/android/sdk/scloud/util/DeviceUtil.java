/*
 * Static helpers that read device identity values: the Android user number from the process UID,
 * the mobile country and network codes split out of the SIM operator string, and a system property
 * read through reflection. The three string lookups fall back to an empty string instead of
 * throwing when their source is unavailable.
 */
package com.samsung.android.sdk.scloud.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.service.health.base.util.LOG;

import java.lang.reflect.Method;

public class DeviceUtil {
    public static final String TAG;

    static {
        TAG = "DeviceUtil";
    }

    /**
     * Android gives each user a block of 100000 UIDs, so integer division yields the user number;
     * for example UID 1010123 gives 10 and UID 10123 gives 0.
     */
    public static int getUserId() {
        return android.os.Process.myUid() / 100000;
    }

    public static String getMcc(Context context) {
        LOG.i(TAG, " : getMcc()");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LOG.e(TAG, " : getMcc() : The telephonyManager is null.");
            return "";
        }
        // The SIM operator string is the MCC followed by the MNC, e.g. "310260"; its first three
        // digits are the country code, here "310".
        String simOperator = telephonyManager.getSimOperator();
        if (null != simOperator && !simOperator.isEmpty()) {
            if (simOperator.length() < 3) {
                LOG.e(TAG, " : getMcc() : The simOperator is less than 3.");
                return "";
            }
            return simOperator.substring(0, 3);
        }
        LOG.e(TAG, " : getMcc() : The simOperator is null or empty.");
        return "";
    }

    public static String getMnc(Context context) {
        LOG.i(TAG, " : getMnc()");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LOG.e(TAG, " : getMnc() : The telephonyManager is null.");
            return "";
        }
        String simOperator = telephonyManager.getSimOperator();
        if (null != simOperator && !simOperator.isEmpty()) {
            if (simOperator.length() < 3) {
                LOG.e(TAG, " : getMnc() : The simOperator is less than 3.");
                return "";
            }
            // Everything after the three-digit country code is the network code: "310260" gives
            // "260", and a string of exactly three characters gives an empty string.
            return simOperator.substring(3);
        }
        LOG.e(TAG, " : getMnc() : The simOperator is null or empty.");
        return "";
    }

    public static String getCsc(Context context) {
        String cscCode = "";
        try {
            // Reads the ro.csc.sales_code property by reflection; any exception, or a null or
            // empty value, leaves the empty default.
            Class<?> clSystemProperty = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method mtGet = clSystemProperty.getMethod("get", String.class);
            String ro_csc_sales_code = (String) mtGet.invoke(clSystemProperty, "ro.csc.sales_code");
            if (ro_csc_sales_code != null && !ro_csc_sales_code.isEmpty()) {
                cscCode = ro_csc_sales_code;
            }

        } catch (Exception ignored) {

        }
        return cscCode;
    }
}
