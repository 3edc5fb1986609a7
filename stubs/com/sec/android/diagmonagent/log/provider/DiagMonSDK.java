// Stand-in for the vendor diagnostics SDK (an error-report service, not rebuilt): keeps its
// configuration; with uncaught-exception logging on, it notes each crash in the log and hands it on
// to the handler that was there before. It sends nothing.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.util.Log;

public final class DiagMonSDK {
    private static DiagMonConfig sConfig;

    private DiagMonSDK() {
    }

    public static void setConfiguration(DiagMonConfig config) {
        sConfig = config;
    }

    public static void enableUncaughtExceptionLogging(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e("DiagMonSDK", "uncaught exception in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
