package com.samsung.android.service.health.remote.account;

import static com.samsung.android.service.health.base.util.StatePreferences.getIntValuePrivate;
import static com.samsung.android.service.health.base.util.StatePreferences.getLongValuePrivate;
import static com.samsung.android.service.health.base.util.StatePreferences.putIntValuePrivate;
import static com.samsung.android.service.health.base.util.StatePreferences.updateLongValuePrivate;

import android.content.Context;

import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Back-off state for error -11, kept in private preferences: error count, blocked-until time,
 * first-error time and last event-log time.
 */
public class SamsungAccountVerifyManager {
    public static final String TAG = LOG.makeTag("SamsungAccountVerifyManager");

    public static void updateErrorStatusAndWaitingTime(Context context) {
        updateErrorStatusAndWaitingTime(context, getAndUpdateVerificationStatus(context));
    }

    /**
     *
     * When the email verification request is processed with an error.
     *
     * write waiting time into sharedpreference
     * write blocking start time into sharedpreference
     * checkout blocking status and logging
     *
     */
    public static void updateErrorStatusAndWaitingTime(Context context, SamsungAccountVerifyId currentId) {
        long currentTime = Clock.currentTimeMillis();
        // Absolute end of blocking. For example, a third error at time T blocks until T +
        // 3,600,000 ms, while the first error blocks for 0 ms.
        long waitingTime = currentId.getValue() + currentTime;
        EventLog.logDebugWithEvent(context, TAG, "updateErrorStatusAndWaitingTime : " + new Date(waitingTime));
        updateLongValuePrivate(context, "pref_samsung_account_email_verification_waiting_time", waitingTime);
        // Keeps only the first error's start time. Later errors leave it unchanged.
        updateBlockingStartTime(context, currentTime);
        updateErrorLogging(context,"DP80");
    }

    /**
     *
     * To send multiple verification requests, store the number of error (integer).
     * It returns the last stored value.
     *
     */
    public static SamsungAccountVerifyId getAndUpdateVerificationStatus(Context context) {
        int samsungAccountVerificationStatus = getIntValuePrivate(context, "pref_samsung_account_email_verification_status");
        SamsungAccountVerifyId verifyId = SamsungAccountVerifyId.from(samsungAccountVerificationStatus);
        // The stored count stops at 4, so every later error keeps returning FIFTH.
        if (!SamsungAccountVerifyId.FIFTH.equals(verifyId)) {
            samsungAccountVerificationStatus++;
        }
        putIntValuePrivate(context, "pref_samsung_account_email_verification_status", samsungAccountVerificationStatus);
        // Returns the step for the count as it was before this increment.
        return verifyId;
    }

    /**
     *
     * When the email verification request is processed successfully.
     *
     * save verification status, waiting time, blocking start time, last logging time.
     * print duration time between now and verification start time.
     */
    public static void reset(Context context) {
        long blockingStartTime = getBlockingStartTime(context);
        // Zero means no error has been recorded since the last reset, so nothing is cleared or
        // logged.
        if(blockingStartTime == 0) {
            return;
        }
        // Passing 0 clears the start time, because updateBlockingStartTime always writes a zero.
        updateBlockingStartTime(context, 0);
        updateLastLoggingTime(context, 0);
        putIntValuePrivate(context, "pref_samsung_account_email_verification_status", 0);
        updateLongValuePrivate(context, "pref_samsung_account_email_verification_waiting_time", 0);
        long currentTime = Clock.currentTimeMillis();
        // Elapsed time since the first error, truncated to whole hours for the log.
        int timeDiffToSecond = (int) ((currentTime - blockingStartTime) / 1000);
        int timeDiffToMinute = timeDiffToSecond / 60;
        int timeDiffToHour = timeDiffToMinute / 60;
        EventLog.logDebugWithEvent(context, TAG, "reset timeDiffToHour : " + timeDiffToHour + ", blockingStartTime : " + new Date(blockingStartTime) + ", currentTime : " + new Date(currentTime));
    }

    /**
     *
     * When to perform logging
     * The storage frequency is once a day, so it checks the logging status.
     *
     * update the most recent logging time.
     * do logging
     *
     */
    public static void updateErrorLogging(Context context, String logCode) {
        long lastLoggingTime = getLastLoggingTIme(context);
        long currentTime = Clock.currentTimeMillis();
        LOG.d(TAG, "updateErrorLogging lastLoggingTime : " + new Date(lastLoggingTime)+ ", currentTime : " + new Date(currentTime));
        // Logs at most one event per 24 hours. A stored 0 lets the first call through.
        if(currentTime < (lastLoggingTime + TimeUnit.DAYS.toMillis(1))) {
            return;
        }
        updateLastLoggingTime(context, currentTime);
        EventLog.logDebugWithEvent(context, TAG, "updateErrorLogging do logging " + "action : " + logCode);
    }

    /**
     *
     * Update blocking start time. It is saved only the first error point in time.
     * When verify status are reset, the start time is removed.
     *
     */
    public static void updateBlockingStartTime(Context context, long currentTime) {
        long prevBlockingStartTime = getLongValuePrivate(context, "pref_samsung_account_email_verification_blocking_start_time");
        LOG.d(TAG, "updateBlockingStartTime previous updateTime : " + new Date(prevBlockingStartTime) + ", updateTime : " + new Date(currentTime));
        // Writes only when nothing is stored or when clearing with 0, so the first error's time
        // survives until reset.
        if(prevBlockingStartTime == 0 || currentTime == 0) {
            updateLongValuePrivate(context, "pref_samsung_account_email_verification_blocking_start_time", currentTime);
        }
    }

    public static long getBlockingStartTime(Context context) {
        return getLongValuePrivate(context, "pref_samsung_account_email_verification_blocking_start_time");
    }

    /**
     *
     * Update the most recent logging time.
     *
     */
    public static void updateLastLoggingTime(Context context, long newLastLoggingTime) {
        LOG.d(TAG, "updateLastLoggingTime : " + new Date(newLastLoggingTime));
        updateLongValuePrivate(context, "pref_samsung_account_email_verification_last_logging_time", newLastLoggingTime);
    }

    public static long getLastLoggingTIme(Context context) {
        return getLongValuePrivate(context, "pref_samsung_account_email_verification_last_logging_time");
    }
}
