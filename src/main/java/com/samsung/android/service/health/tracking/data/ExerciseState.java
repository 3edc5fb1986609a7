package com.samsung.android.service.health.tracking.data;

/**
 * Exercise state a client sets on a tracker.
 */
public enum ExerciseState {
    START,
    STOP
}
