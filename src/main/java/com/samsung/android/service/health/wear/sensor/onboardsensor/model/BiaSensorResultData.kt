/*
 * Immutable result of one measurement: its time in milliseconds, a status code, the named measures
 * and progress, with every measure defaulting to 0 when omitted.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.model

data class BiaSensorResultData(
    val timeInMillis: Long,
    val measuringStatus: Int,
    val fatFree : Float = 0f,
    val fatFreeMass : Float = 0f,
    val bodyFat : Float = 0f,
    val bodyFatMass : Float = 0f,
    val totalBodyWater : Float = 0f,
    val basalMetabolicRate : Float = 0f,
    val skeletalMuscle : Float = 0f,
    val skeletalMuscleMass : Float = 0f,
    val progress : Float = 0f
)
