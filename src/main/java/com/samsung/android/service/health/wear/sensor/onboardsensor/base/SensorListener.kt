package com.samsung.android.service.health.wear.sensor.onboardsensor.base

/**
 * Receives sensor values either one at a time or as a batch list, the end of a flush and the
 * sensor's status messages. Each has an empty default, so a listener overrides what it uses.
 */
interface SensorListener<T> {
    /**
     * on sensor data received
     */
    fun onDataReceived(sensorData: T) {}

    /**
     * on sensor data received
     */
    fun onDataReceived(sensorDataList: List<T>) {}

    /**
     * on flush of the sensor's buffered data completed
     */
    fun onFlushCompleted() {}

    /**
     * on status message of the sensor, such as its chip name
     */
    fun onStatusChanged(sensorType: Int, message: String?) {}
}
