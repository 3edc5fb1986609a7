/*
 * Connects an on-demand skin temperature sensor to the tracker base class. Each reading, alone or
 * in a batch, is converted into a data point of object temperature, ambient temperature and
 * status. It is posted under the SKIN_TEMPERATURE type. Flushes are forwarded to the sensor, and
 * its completion callback is reported under the same type. An isStarted flag makes start and stop
 * idempotent toward the sensor.
 */
package com.samsung.android.service.health.tracking.tracker.skintemperature

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.tracking.tracker.common.SkinTemperatureOnDemandSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData
import java.util.concurrent.atomic.AtomicBoolean

class SkinTemperatureOnDemandTracker(
    @SkinTemperatureOnDemandSensor private val skinTemperatureOnDemandSensor: Sensor<SkinTemperatureData>
) : BaseTracker() {
    /**
     * Set after the listener is registered and cleared after it is unregistered; it turns a second
     * start or stop into a no-op.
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

        // A batch of readings is turned into one list and posted in a single call.
        override fun onDataReceived(sensorDataList: List<SkinTemperatureData>) {
            LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    /**
     * Registers only when not already started; because the listener is one fixed object, the
     * logged identity hash identifies the same registration at stop.
     */
    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(TAG, "start skin temperature on-demand ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            skinTemperatureOnDemandSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop skin temperature on-demand ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            skinTemperatureOnDemandSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    /**
     * Runs regardless of isStarted, so the sensor is asked to flush even while this tracker is
     * stopped.
     */
    override fun flushTracker() {
        LOG.d(TAG, "flushTracker")
        skinTemperatureOnDemandSensor.flushSensor()
    }

    private fun sendSensorData(sensorData: SkinTemperatureData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        // SKIN_TEMPERATURE is used both here and in sendFlushCompletedEvent; the two must match.
        postData(covertDataToDataPoint(sensorData), "SKIN_TEMPERATURE")
    }

    /**
     * Readings are converted in arrival order into a list sized to the batch; an empty batch
     * yields an empty posted list.
     */
    private fun sendSensorData(sensorDataList: List<SkinTemperatureData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val dataPointList: MutableList<ServiceDataPoint> = ArrayList(sensorDataList.size)
        for (sensorData in sensorDataList) {
            dataPointList.add(covertDataToDataPoint(sensorData))
        }
        postData(dataPointList, "SKIN_TEMPERATURE")
    }

    /**
     * Takes the timestamp from the reading rather than the current time.
     */
    private fun covertDataToDataPoint(sensorData: SkinTemperatureData): ServiceDataPoint {
        return TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))
    }

    private fun sendFlushCompletedEvent() {
        onFlushCompleted("SKIN_TEMPERATURE")
    }

    /**
     * Value order is object temperature, then ambient temperature, then status, matching the
     * continuous tracker's layout.
     */
    private fun fetchValueFromData(sensorData: SkinTemperatureData): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(sensorData.objectTemperature),
            TrackerDataHelper.createValue(sensorData.ambientTemperature),
            TrackerDataHelper.createValue(sensorData.status),
        )
    }

    companion object {
        private const val TAG = "SHS#SkinTemperatureOnDemandTracker"
    }
}
