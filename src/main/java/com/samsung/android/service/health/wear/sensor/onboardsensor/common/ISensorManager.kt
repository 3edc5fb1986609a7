package com.samsung.android.service.health.wear.sensor.onboardsensor.common

import com.samsung.android.hardware.sensormanager.SemSensorListener

/**
 * Interface that defines functions of SamsungSensor
 */
interface ISensorManager {
    /**
     * Registers for sensor updates with an attribute.
     */
    fun registerListener(listener: SemSensorListener, sensorType: Int, attribute: Any): Boolean

    /**
     * Registers for sensor updates.
     */
    fun registerListener(listener: SemSensorListener, sensorType: Int): Boolean

    /**
     * Unregisters sensor updates.
     */
    fun unregisterListener(listener: SemSensorListener, sensorType: Int)

    /**
     * Sets sensor attribute.
     */
    fun setAttribute(listener: SemSensorListener, sensorType: Int, sensorAttribute: Any): Boolean

    /**
     * Determine if a particular sensor is available.
     */
    fun isAvailable(service: Int): Boolean
}
