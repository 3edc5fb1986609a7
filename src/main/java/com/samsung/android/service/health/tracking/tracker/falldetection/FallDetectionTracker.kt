/*
 * Turns fall detection sensor readings into service data points, each holding only the reading's
 * status, and posts them. A single reading is posted on its own, while a batch is mapped and
 * posted in one call. Timestamps come from the device clock at conversion time rather than from
 * the reading. fallDetectionSensor is lateinit and must be set before registering, and isStarted
 * stops repeated start or stop calls from reaching the sensor.
 */
package com.samsung.android.service.health.tracking.tracker.falldetection

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor
import java.util.concurrent.atomic.AtomicBoolean

class FallDetectionTracker : BaseTracker() {

    /**
     * Flipped only after the sensor register or unregister call returns, and checked first so
     * duplicate calls are ignored.
     */
    private val isStarted = AtomicBoolean(false)

    lateinit var fallDetectionSensor: Sensor<FallDetectionSensor>

    /**
     * The same instance is registered and unregistered, so the sensor can match it on removal.
     */
    private val sensorListener = object : SensorListener<FallDetectionSensor> {
        override fun onDataReceived(sensorData: FallDetectionSensor) {
            LOG.i(TAG, "onDataReceived")
            sendSensorData(sensorData)
        }

        override fun onDataReceived(sensorDataList: List<FallDetectionSensor>) {
            LOG.i(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    /**
     * Each data point holds exactly one value, the status.
     */
    private fun fetchValueFromData(sensorData: FallDetectionSensor) = listOf(
        TrackerDataHelper.createValue(sensorData.status)
    )

    private fun sendSensorData(sensorData: FallDetectionSensor) {
        LOG.i(TAG, "convertSensorData to DataPoint")
        val dataPoint = covertDataToDataPoint(sensorData)
        // Single readings go out as one data point under the same label string as the batch path.
        postData(dataPoint, "trackerType")
    }

    override fun registerSensorListener() {
        // Registers only when not already started.
        if (!isStarted.get()) {
            LOG.i(
                TAG,
                "start Fall Detection ${Integer.toHexString(System.identityHashCode(sensorListener))}"
            )
            fallDetectionSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        // Skipped if the tracker was never started, so stopping twice is harmless to the sensor.
        if (isStarted.get()) {
            LOG.i(
                TAG,
                "stop Fall Detection ${Integer.toHexString(System.identityHashCode(sensorListener))}"
            )
            fallDetectionSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    private fun sendSensorData(sensorDataList: List<FallDetectionSensor>) {
        LOG.i(TAG, "convertSensorData to List<DataPoint>")
        // A batch of N readings becomes N data points sent in one postData call.
        val dataPointList = sensorDataList.map { dataPoint ->
            covertDataToDataPoint(dataPoint)
        }
        postData(dataPointList, "trackerType")
    }

    private fun covertDataToDataPoint(sensorData: FallDetectionSensor): ServiceDataPoint {
        // The clock is read at conversion, so readings in one batch get timestamps only as far
        // apart as the mapping loop takes.
        val timestamp = System.currentTimeMillis()
        val values = fetchValueFromData(sensorData)
        return TrackerDataHelper.createDataPoint(timestamp, values)
    }

    companion object {
        private const val TAG = "SHS#FallDetectionTracker"
    }
}
