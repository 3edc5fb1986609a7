/*
 * Receives measuring callbacks from one BiaLibManager, which is wired up in
 * BiaTracker.biaInitialisation. It converts each progress result or error code into a one-element
 * list of BiaSensorResultData. That list goes to the BiaTracker reached through
 * TrackerManager.getEntryPoint(), with this listener passed along. BiaTracker uses the listener
 * instance as a key to find the one data listener that should receive the list. A per-instance
 * call counter gives a progress fraction that reaches 1 after 15 results.
 */
package com.samsung.android.service.health.tracking.tracker.bia

import com.samsung.android.service.health.base.util.LOG
import com.samsung.bia.bialibrary.BiaErrorCode
import com.samsung.bia.bialibrary.BiaMeasuringListener
import com.samsung.android.service.health.tracking.common.TrackerManager
import com.samsung.bia.bialibrary.BiaResult
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorResultData
import kotlin.math.min

class BiaLibListener : BiaMeasuringListener {
    /**
     * A null error code is only logged; nothing is sent.
     */
    override fun onError(errorCode: BiaErrorCode?) {
        LOG.d(TAG, "[BiaLibManagerListener.onError]" + errorCode.toString())
        // The error is encoded as its enum ordinal with a current timestamp, so reordering
        // BiaErrorCode changes the values that consumers receive.
        val sensorData: BiaSensorResultData? = errorCode?.toSensorData()
        if (sensorData != null) {
            LOG.d(TAG, "[BiaLibManagerListener.onError]$sensorData")
            TrackerManager.getEntryPoint().biaTracker.sendSensorData(createBiaSensorResultData(sensorData), this)
        }
    }

    override fun onMeasuring(result: BiaResult?) {
        LOG.d(TAG, "[BiaLibManagerListener.onMeasuring]")
        // The counter advances before the null check, so a null result still moves progress
        // forward.
        measureCount++
        val sensorData: BiaSensorResultData? = result?.toSensorData(getProcess(measureCount))
        if (sensorData != null) {
            LOG.d(TAG, "[BiaLibManagerListener.onMeasuring]$sensorData")
            TrackerManager.getEntryPoint().biaTracker.sendSensorData(createBiaSensorResultData(sensorData), this)
        }
    }

    /**
     * Never reset within this class; because biaInitialisation creates one listener per manager,
     * it counts that manager's results over the listener's lifetime.
     */
    private var measureCount = 0

    private fun BiaErrorCode.toSensorData(): BiaSensorResultData {
        return BiaSensorResultData(System.currentTimeMillis(), this.ordinal)
    }

    /**
     * Wrapping the single item in a list routes it through the list overload of sendSensorData,
     * which takes this listener as the routing key.
     */
    private fun createBiaSensorResultData(biaResultData: BiaSensorResultData): ArrayList<BiaSensorResultData> {
        val biaResultDatas: ArrayList<BiaSensorResultData> = ArrayList<BiaSensorResultData>()
        biaResultDatas.add(biaResultData)
        return biaResultDatas
    }

    private fun BiaResult.toSensorData(progress: Float): BiaSensorResultData? {
        val timeinMilli: Long = System.currentTimeMillis()
        val fatFree: Float = ffr
        val fatFreeMass: Float = ffm
        val bodyFat: Float = bfr
        val bodyFatMass: Float = bfm
        val totalBodyWater: Float = tbw
        val basalMetabolicRate: Float = bmr
        val skeletalMuscle: Float = smr
        val skeletalMuscleMass: Float = smm
        // The status is NONE's ordinal, which sets these results apart from the error entries
        // built in onError.
        val biaResultData = BiaSensorResultData(timeinMilli, BiaErrorCode.NONE.ordinal,
                fatFree, fatFreeMass, bodyFat, bodyFatMass, totalBodyWater,
                basalMetabolicRate, skeletalMuscle, skeletalMuscleMass, progress)
        LOG.d(TAG, "timeinMilli: " + biaResultData.timeInMillis
                + " fatFree:" + ffr
                + " fatFreeMass: " + ffm
                + " bodyFat:" + bfr
                + " bodyFatMass: " + bfm
                + " TotalBodyWater:" + tbw
                + " basalMetabolicRate: " + bmr
                + " SkeletalMuscle:" + smr
                + " SkeletalMuscleMass: " + smm
                + " measuringStatus:0"
                + " progress: " + progress
                + "  ")
        return biaResultData
    }

    /**
     * Float division is needed here: integer division would give 0 until the 15th call. For
     * example, a count of 3 gives 3/15 = 0.2, a count of 15 gives 1.0, and a count of 20 gives
     * 1.33, which is clamped to 1.
     */
    private fun getProcess(measureCount: Int): Float {
        return min(measureCount / MEASURE_SUCCESS_COUNT.toFloat(), 1f)
    }


    companion object {
        private const val TAG = "SHS#BiaTracker"
        private const val MEASURE_SUCCESS_COUNT = 15
    }
}
