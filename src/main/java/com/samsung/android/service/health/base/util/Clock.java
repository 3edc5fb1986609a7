package com.samsung.android.service.health.base.util;

import android.os.SystemClock;

/**
 * Utility class for time.
 */

public class Clock {
    /**
     * Returns milliseconds since boot, including time spent in sleep.
     *
     */
    public static long elapsedRealtime() {
        // Keeps counting during deep sleep and does not move when the wall clock is changed, so it
        // suits intervals.
        return SystemClock.elapsedRealtime();
    }

    /**
     *
     * Returns milliseconds since January 1, 1970 midnight UTC.
     * @return Returns milliseconds since January 1, 1970 midnight UTC.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
