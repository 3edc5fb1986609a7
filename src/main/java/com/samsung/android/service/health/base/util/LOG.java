package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's log: tags start with "SHS#"; messages go to android.util.Log. */
public final class LOG {
    private static final String PREFIX = "SHS#";

    /** Log of values that are written only where the build is not a user build. */
    public static final SLog sLog = new SLog();

    /** Where test builds with "big logcat" copy each line of the log; null copies nothing. */
    private static volatile File sLogFile;

    private LOG() {
    }

    /** The "big logcat" of test builds: from now on each line of the log also goes to files/log/hsp_watch_log.txt. */
    public static void enableBigLogcat(Context context) {
        File directory = new File(context.getFilesDir(), "log");
        directory.mkdirs();
        sLogFile = new File(directory, "hsp_watch_log.txt");
    }

    private static void toFile(String level, String tag, String message) {
        File logFile = sLogFile;
        if (logFile == null) {
            return;
        }
        synchronized (LOG.class) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + message + "\n");
            } catch (IOException e) {
                Log.e(tag, "big logcat: " + e);
            }
        }
    }

    public static String makeTag(String name) {
        return PREFIX + name;
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        toFile("D", tag, message);
    }

    public static void devD(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        toFile("I", tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        toFile("W", tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        toFile("E", tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
        toFile("E", tag, message);
    }

    /** The first {@code length} characters of {@code value}, so that a log shows no whole secret. */
    public static String safeSubString(String value, int length) {
        if (value == null) {
            return "null";
        }
        return value.length() <= length ? value : value.substring(0, length);
    }

    public static final class SLog {
        private SLog() {
        }

        public void d(String tag, String message) {
            if (!"user".equals(android.os.Build.TYPE)) {
                LOG.d(tag, message);
            }
        }
    }
}
