/*
 * Reports which of a fixed set of sensor types the given manager can provide.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.capability

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager

class SensorCapability(private val sensorManager: ISensorManager) {
    companion object {
        private val TAG = "SHS#${SensorCapability::class.java.simpleName}"
    }

    // Samsung sensor types whose availability is checked
    private val sensorList: ArrayList<Int> =
        arrayListOf(
            26,
            27,
            35,
            25,
            24,
            38,
            39,
            50,
        )

    /**
     * Keeps the order of sensorList and logs each missing type. The result is empty when the
     * manager is the dummy from SensorManagerFactory, since that one rejects every type.
     */
    fun getAvailableList(): List<Int> {
        val availableSensorList = ArrayList<Int>()
        for (sensor in sensorList) {
            if (sensorManager.isAvailable(sensor)) {
                availableSensorList.add(sensor)
            } else {
                LOG.i(TAG, "$sensor is not available")
            }
        }
        LOG.i(TAG, "available sensor List: ${availableSensorList.toString()}")
        return availableSensorList
    }
}
