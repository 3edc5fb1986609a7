/*
 * Converts green PPG readings from ppgSensor into service data points labelled "PPG_GREEN", and
 * also relays sensor flushes. Single readings and batches from the listener both pass through
 * covertDataToDataPoint, which pairs the timestamp with green then status. flushTracker asks the
 * sensor to flush. When the listener's onFlushCompleted fires, sendFlushCompletedEvent reports it
 * to the base tracker's onFlushCompleted with the same label. The isStarted flag keeps repeated
 * register or unregister calls from reaching the sensor twice.
 */
package com.samsung.android.service.health.tracking.tracker.ppg

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData
import java.util.concurrent.atomic.AtomicBoolean

class PpgTracker : BaseTracker() {
    /**
     * This property carries no provider annotation and is lateinit, so it must be assigned before
     * flushTracker, registerSensorListener or unregisterSensorListener runs.
     */
    lateinit var ppgSensor: Sensor<PpgSensorData>

    /**
     * True only between a register and the following unregister; both methods read it first and
     * change it after calling the sensor.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * A single listener instance is used for register, unregister and flush callbacks; its
     * identity hash in the logs links start and stop.
     */
    private val sensorListener = object : SensorListener<PpgSensorData> {
        override fun onDataReceived(sensorData: PpgSensorData) {
            LOG.d(TAG, "onDataReceived")
            sendSensorData(sensorData)
        }

        // Forwards the sensor's flush completion to the base tracker, under the same label that
        // the data posts use.
        override fun onFlushCompleted() {
            LOG.d(TAG, "onFlushCompleted")
            sendFlushCompletedEvent()
        }

        override fun onDataReceived(sensorDataList: List<PpgSensorData>) {
            LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    /**
     * Does not consult isStarted, so the flush request reaches ppgSensor even while no listener is
     * registered.
     */
    override fun flushTracker() {
        LOG.d(TAG, "flush tracker()")
        ppgSensor.flushSensor()
    }

    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(TAG, "start ppg ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop ppg ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    /**
     * The list holds green first, then status; positional consumers rely on this order.
     */
    private fun fetchValueFromData(sensorData: PpgSensorData): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(sensorData.green),
            TrackerDataHelper.createValue(sensorData.status)
        )
    }

    private fun sendSensorData(sensorData: PpgSensorData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), "PPG_GREEN")
    }

    /**
     * One data point per reading, in input order; an empty batch still posts an empty list.
     */
    private fun sendSensorData(sensorDataList: List<PpgSensorData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val result = mutableListOf<ServiceDataPoint>()
        for (sensorData in sensorDataList) {
            result.add(covertDataToDataPoint(sensorData))
        }
        postData(result, "PPG_GREEN")
    }

    private fun covertDataToDataPoint(sensorData: PpgSensorData): ServiceDataPoint =
        TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))

    /**
     * Uses "PPG_GREEN" to match the label of the data posts, so the flush event and the data share
     * one label.
     */
    private fun sendFlushCompletedEvent() {
        this.onFlushCompleted("PPG_GREEN")
    }

    companion object {
        private const val TAG = "SHS#PpgTracker"
    }
}
