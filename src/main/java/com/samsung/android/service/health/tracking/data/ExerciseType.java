package com.samsung.android.service.health.tracking.data;

/**
 * Exercise a tracker measures for.
 */
public enum ExerciseType {
    WALKING,
    RUNNING
}
