/*
 * Turns SpO2 estimation callbacks into SpO2Data records and hands them to the on-demand SpO2
 * tracker obtained at construction. Completed results are stamped with the current time and marked
 * COMPLETE. Status changes keep their own timestamps, and a WAIT that repeats the last forwarded
 * status is dropped.
 */
package com.samsung.android.service.health.tracking.tracker.spo2

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.common.TrackerManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SpO2Data

class SpO2EventObserver : SpO2Listener {

    private val spO2onDemandTracker: SpO2OnDemandTracker = TrackerManager.getEntryPoint().spO2OnDemandTracker
    private var prevStatus= -100

    /**
     * Does not touch prevStatus, so after a completion a WAIT equal to the last forwarded status
     * is still dropped.
     */
    override fun onEstimationCompleted(spO2Value: Int, heartRateValue: Int, errorCode: Int) {
        LOG.d(TAG, "[onEstimationCompleted] $spO2Value, $heartRateValue")
        spO2onDemandTracker.sendDataToClient(
            SpO2Data( System.currentTimeMillis(),
                SpO2OnDemandTracker.Status.COMPLETE.value, heartRateValue, spO2Value, errorCode), this)
    }

    /**
     * Example: WAIT, WAIT, WAIT forwards only the first WAIT; prevStatus changes only when a
     * status is forwarded.
     */
    override fun onEstimationStatusChanged(timestamp: Long, status: SpO2OnDemandTracker.Status) {
        LOG.d(TAG, "[onEstimationStatusChanged] $status")

        // Repeated WAIT notifications are not forwarded
        if((prevStatus != status.value || status != SpO2OnDemandTracker.Status.WAIT)) {
            prevStatus = status.value
            spO2onDemandTracker.sendDataToClient(
                SpO2Data( timestamp, status.value), this)
        }
    }

    companion object {
        private val TAG = "SHS#SpO2EventObserver"
    }
}
