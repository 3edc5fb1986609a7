/*
 * Mutable step record whose fields start at zero; totalStepsWithRawSteps adds walkStep and runStep
 * on every read and ignores totalStep.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.model

class StepSensorData {
    var totalStep = 0
    var walkStep = 0
    var runStep = 0
    var calorie = 0f
    var distance = 0f
    var time: Long = 0

    val totalStepsWithRawSteps: Int
        get() = walkStep + runStep

    fun setSpeed(f:Float) {

    }
}
