package com.samsung.android.service.health.tracking.tracker.spo2

/**
 * Receives status changes during an SpO2 estimation and its final SpO2, heart rate and error code.
 */
interface SpO2Listener {
    fun onEstimationCompleted(spO2Value: Int, heartRateValue: Int, errorCode: Int)
    fun onEstimationStatusChanged(timestamp: Long, status: SpO2OnDemandTracker.Status)
}
