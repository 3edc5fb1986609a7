/*
 * String constants naming the running and walking exercise types.
 */
package com.samsung.android.service.health.tracking.data;

public class ServiceExerciseType {
    public static final String RUNNING = "RUNNING";
    public static final String WALKING = "WALKING";
}
