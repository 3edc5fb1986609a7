package com.samsung.android.service.health.tracking.data;

/**
 * Exercise data a client hands to a tracker.
 */
public enum DataType {
    STEP_PER_MINUTE
}
