/*
 * Decides whether service logging is allowed, namely on any build type other than "eng", and keeps
 * error counters per category in private StatePreferences. doKmLogging and doKoLogging route to
 * doLoggingWithThreshold with their category. That method increments the stored count until it
 * passes the category's threshold, and reports "LimitRetries" through doSaLoggingOnly once, when
 * the threshold is reached.
 */
package com.samsung.android.service.health.base.servicelog;

import android.content.Context;
import android.os.Build;

import com.samsung.android.service.health.base.util.StatePreferences;

public class ServiceLog {
    /**
     * Compared without regard to case, so "ENG" also counts as an eng build.
     */
    public static final boolean IS_USER_BINARY = !"eng".equalsIgnoreCase(Build.TYPE);

    public enum LogCategory {
        ERR_KM("key_manager_error_count"),
        ERR_KO("key_operation_error_count"),
        ERR_SecureStorage("ss_error_count"),
        ERR_SECDB("sec_db_error_count");
        
        /**
         * Set to 100 for every category by the constructor.
         */
        public final int mErrorCount;
        public final String mSharedPrefErrStr;

        private LogCategory(String sharedPrefErrStr) {
            this.mSharedPrefErrStr = sharedPrefErrStr;
            this.mErrorCount = 100;
        }
    }

    public static void doKmLogging(Context context, String action, boolean isFinished) {
        doLoggingWithThreshold(context, action, LogCategory.ERR_KM);
    }

    public static void doKoLogging(Context context, String action, boolean isFinished) {
        doLoggingWithThreshold(context, action, LogCategory.ERR_KO);
    }

    /**
     * Example: a stored 99 becomes 100 with no report; a stored 100 reports LimitRetries and
     * becomes 101; from 101 on nothing is reported or stored, so the report fires at most once per
     * counter.
     */
    public static void doLoggingWithThreshold(Context context, String action, LogCategory category) {
        String sharedPrefErrCntName = category.mSharedPrefErrStr;
        int errCntThreshold = category.mErrorCount;
        int errCnt = StatePreferences.getIntValuePrivate(context, sharedPrefErrCntName);
        if (errCnt <= errCntThreshold) {
            if (errCnt == errCntThreshold) {
                doSaLoggingOnly(context, category.name(), "LimitRetries");
            }
            StatePreferences.updateIntValuePrivate(context, sharedPrefErrCntName, errCnt + 1);
        }
    }

    public static boolean isProdVersionInUserBinary() {
        return false;
    }

    public static boolean isAllowed() {
        return IS_USER_BINARY;
    }

    public static void doSaLoggingOnly(Context context, String category, String failure) {
    }
}
