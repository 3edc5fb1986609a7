/*
 * String constants for the start and stop exercise states.
 */
package com.samsung.android.service.health.tracking.data;

public final class ServiceExerciseState {
    public static final String START = "START";
    public static final String STOP = "STOP";
}
