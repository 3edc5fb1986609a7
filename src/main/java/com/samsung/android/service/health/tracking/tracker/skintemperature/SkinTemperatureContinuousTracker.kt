/*
 * Connects a continuous skin temperature sensor to the tracker base class. Each sensor reading,
 * whether it arrives alone or in a batch, becomes a data point holding object temperature, ambient
 * temperature and status. It is posted under the SKIN_TEMPERATURE_CONTINUOUS type. Flush requests
 * go straight to the sensor, and the sensor's flush completion is reported back under that same
 * type. An isStarted flag keeps calls to the sensor's register and unregister methods paired.
 */
package com.samsung.android.service.health.tracking.tracker.skintemperature

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.tracking.tracker.common.SkinTemperatureContinuousSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData
import java.util.concurrent.atomic.AtomicBoolean

class SkinTemperatureContinuousTracker(
    @SkinTemperatureContinuousSensor private val skinTemperatureContinuousSensor: Sensor<SkinTemperatureData>
) : BaseTracker() {
    /**
     * True from a successful registerSensorListener until the matching unregisterSensorListener,
     * so repeated start or stop calls do not reach the sensor again.
     */
    private val isStarted = AtomicBoolean(false)

    // onStatusChanged keeps the listener interface's default implementation
    private val sensorListener = object : SensorListener<SkinTemperatureData> {
        override fun onDataReceived(sensorData: SkinTemperatureData) {
            LOG.d(TAG, "onDataReceived")
            sendSensorData(sensorData)
        }

        override fun onFlushCompleted() {
            LOG.d(TAG, "onFlushCompleted")
            sendFlushCompletedEvent()
        }

        // A batch is converted as a whole and posted as one list, not as one post per reading.
        override fun onDataReceived(sensorDataList: List<SkinTemperatureData>) {
            LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    /**
     * Only the first call after a stop registers; the same listener object is used every time, so
     * the identity hash logged here matches the one logged at stop.
     */
    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(TAG, "start skin temperature continuous ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            skinTemperatureContinuousSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop skin temperature continuous ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            skinTemperatureContinuousSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    /**
     * Not guarded by isStarted, so the flush request reaches the sensor whether or not this
     * tracker has registered its listener.
     */
    override fun flushTracker() {
        LOG.d(TAG, "flushTracker")
        skinTemperatureContinuousSensor.flushSensor()
    }

    private fun sendSensorData(sensorData: SkinTemperatureData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        // The type string must stay identical to the one used for flush completion, so data and
        // flush events are reported under one type.
        postData(covertDataToDataPoint(sensorData), "SKIN_TEMPERATURE_CONTINUOUS")
    }

    /**
     * Keeps the sensor's order; the list is presized to the batch, and an empty batch still posts
     * an empty list.
     */
    private fun sendSensorData(sensorDataList: List<SkinTemperatureData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val dataPointList: MutableList<ServiceDataPoint> = ArrayList(sensorDataList.size)
        for (sensorData in sensorDataList) {
            dataPointList.add(covertDataToDataPoint(sensorData))
        }
        postData(dataPointList, "SKIN_TEMPERATURE_CONTINUOUS")
    }

    /**
     * The data point's timestamp comes from the sensor reading itself, not from the time it was
     * received here.
     */
    private fun covertDataToDataPoint(sensorData: SkinTemperatureData): ServiceDataPoint {
        return TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))
    }

    private fun sendFlushCompletedEvent() {
        onFlushCompleted("SKIN_TEMPERATURE_CONTINUOUS")
    }

    /**
     * Builds three values in a fixed order: object temperature, ambient temperature, status;
     * reordering changes what each position of the data point holds.
     */
    private fun fetchValueFromData(sensorData: SkinTemperatureData): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(sensorData.objectTemperature),
            TrackerDataHelper.createValue(sensorData.ambientTemperature),
            TrackerDataHelper.createValue(sensorData.status),
        )
    }

    companion object {
        private const val TAG = "SHS#SkinTemperatureContinuousTracker"
    }
}
