/*
 * Routes event-logging calls through a single EventLogStub held in sLogger, which is set to a
 * PrintLogger at class load. The static methods forward their arguments unchanged. PrintLogger
 * writes through LOG at info level for the print and debug variants and at error level for the
 * error variants, and ignores the Context.
 */
package com.samsung.android.service.health.base.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * SDK event logger
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class EventLog {
    private static final String TAG = LOG.makeTag(EventLog.class.getSimpleName());
    private static final long LOG_CLEAR_TIME_LIMIT_MILLIS = TimeUnit.DAYS.toMillis(14L);
    // Set once in the static block. PrintLogger's constructor is private, so only this enclosing
    // class can create one.
    public static final EventLogStub sLogger;

    static {
        sLogger = new PrintLogger();
    }

    public static void printWithTag(Context context, String tag, String message) {
        sLogger.printWithTag(context, tag, message);
    }

    public static void logErrorAndPrintWithTag(Context context, String tag, String message) {
        sLogger.logErrorAndPrintWithTag(context, tag, message);
    }

    public static void logDebugWithEvent(Context context, String tag, String message) {
        sLogger.logDebugWithEvent(context, tag, message);
    }

    public static void logErrorWithEvent(Context context, String tag, String message,
            Throwable th) {
        sLogger.logErrorWithEvent(context, tag, message, th);
    }

    public static class PrintLogger implements EventLogStub {
        private PrintLogger() {}

        @Override
        public void printWithTag(Context context, String tag, String message) {
            LOG.i(tag, message);
        }

        @Override
        public void logErrorAndPrintWithTag(Context context, String tag, String message) {
            LOG.e(tag, message);
        }

        @Override
        public void logDebugWithEvent(Context context, String tag, String message) {
            LOG.i(tag, message);
        }

        @Override
        public void logErrorWithEvent(Context context, String tag, String message, Throwable th) {
            // Only this method passes the Throwable on, so its stack trace reaches the log.
            LOG.e(tag, message, th);
        }
    }

    // Any logger assigned to sLogger must implement these four methods, one for each static entry
    // point above.
    public interface EventLogStub {
        void printWithTag(Context context, String tag, String message);

        void logErrorAndPrintWithTag(Context context, String tag, String message);

        void logDebugWithEvent(Context context, String tag, String message);

        void logErrorWithEvent(Context context, String tag, String message, Throwable th);
    }
}
