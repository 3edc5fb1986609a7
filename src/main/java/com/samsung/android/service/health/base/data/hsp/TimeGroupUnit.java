package com.samsung.android.service.health.base.data.hsp;

/**
 * Unit type of a time group.
 * By using a time group in a query, the returned results can be grouped by time.
 */

public enum TimeGroupUnit {
    /**
     * Minutely
     */
    MINUTELY(0) {},
    /**
     * Hourly
     */
    HOURLY(1) {},
    /**
     * Daily
     */
    DAILY(2) {},
    /**
     * Weekly
     */
    WEEKLY(3) {},
    /**
     * Monthly
     */
    MONTHLY(4) {},
    ;

    /**
     * The int argument is discarded, and nothing else reads it.
     */
    TimeGroupUnit(int value) {}
}
