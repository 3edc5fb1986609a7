package com.samsung.android.service.health.wear.sensor.onboardsensor.base

/**
 * Receives sensor values either one at a time or as a batch list.
 */
interface ISensorListener<T> {
    /**
     * on sensor data received
     */
    fun onDataReceived(sensorData: T)

    /**
     * on sensor data received
     */
    fun onDataReceived(sensorDataList: List<T>)
}
