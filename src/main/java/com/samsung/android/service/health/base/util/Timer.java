/*
 * Measures wall-clock milliseconds since construction or reset, plus lap splits, e.g. reset at
 * 1000, laps at 1250 and 1400 return 250 then 150.
 */
package com.samsung.android.service.health.base.util;

public class Timer {

    public long mStart;
    public long mLap;

    public Timer() {
        reset();
    }

    /**
     * Each call moves the lap mark, so consecutive laps do not overlap.
     */
    public long getLap() {
        long now = System.currentTimeMillis();
        long lap = now - mLap;
        mLap = now;
        return lap;
    }

    public long getElapsed() {
        return System.currentTimeMillis() - mStart;
    }

    public void reset() {
        mStart = mLap = System.currentTimeMillis();
    }
}
