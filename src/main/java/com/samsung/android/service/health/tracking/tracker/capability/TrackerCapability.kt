/*
 * Maps the sensor ids reported by an injected SensorCapability to the tracker type names each
 * sensor provides, using a fixed table. getSupportedTrackerList reads the available sensor list
 * and flattens the matching entries, so sensorCapability must be assigned first.
 */
package com.samsung.android.service.health.tracking.tracker.capability

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.capability.SensorCapability

class TrackerCapability {
    companion object {
        private const val TAG: String = "SHS#TrackerCapability"
    }

    // Sensor id to the tracker types that sensor provides
    private var trackerMap: Map<Int, List<String>> = mapOf(
        24 to listOf("HEART_RATE"),
        27 to listOf("ECG"),
        26 to listOf("PPG_GREEN", "ACCELEROMETER"),
        35 to listOf("PPG_IR", "PPG_RED", "SPO2"),
        38 to listOf("BIA"),
        39 to listOf("SWEAT_LOSS"),
        50 to listOf(
            "SKIN_TEMPERATURE",
            "SKIN_TEMPERATURE_CONTINUOUS",
        ),
    )

    /**
     * Must be set before getSupportedTrackerList is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sensorCapability: SensorCapability

    private fun convertSensorToTrackerType(sensorList: List<Int>): List<String> {
        val availableTrackerList: MutableList<String> = mutableListOf()
        // Ids missing from trackerMap are skipped, and the output keeps input order and any
        // repeats; for example [26, 99] gives [PPG_GREEN, ACCELEROMETER].
        sensorList.forEach { sensorType ->
            trackerMap[sensorType]?.let { typeList ->
                typeList.forEach { type -> availableTrackerList.add(type) }
            }
        }
        LOG.d(TAG, "available tracker List: $availableTrackerList")
        return availableTrackerList
    }

    fun getSupportedTrackerList(): List<String> = convertSensorToTrackerType(sensorCapability.getAvailableList())
}
