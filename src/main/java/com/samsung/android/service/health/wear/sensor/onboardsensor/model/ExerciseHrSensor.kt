package com.samsung.android.service.health.wear.sensor.onboardsensor.model

/**
 * One heart-rate sample measured during an exercise, with its time and flag.
 */
data class ExerciseHrSensor(
    val bpm: Int,
    val timestamp: Long,
    val flag: Int
)
