/*
 * Mutable holder extending CommonDao that pairs each pedometer measure (distance, step count, run
 * steps, calorie) with a correction field of the same type, all starting at zero.
 */
package com.samsung.android.service.health.base.data.hsp.dao

/**
 *  RawPedometerData
 *  @suppress
 */
class RawPedometerData : CommonDao() {

    var distance: Double = 0.0

    var distanceCorrection: Double = 0.0

    var stepCount: Long = 0

    var stepCountCorrection: Long = 0

    var runStep: Long = 0

    var runStepCorrection: Long = 0

    var calorie: Double = 0.0

    var calorieCorrection: Double = 0.0

    override fun toString(): String {
        // The four measures come first and the four corrections after them, with the corrections
        // given snake_case labels.
        return super.toString() + ", count = " + stepCount + ", runStep = " + runStep + ", distance = " + distance + ", calorie = " + calorie + ", count_correction = " + stepCountCorrection + ", run_correction = " + runStepCorrection + ", distance_correction = " + distanceCorrection + ", calorie_correction = " + calorieCorrection
    }
}
