/*
 * Converts infrared PPG readings from ppgIrSensor into service data points and passes them to
 * postData under the "PPG_IR" label. One anonymous listener takes either a single reading or a
 * batch, and both paths go through covertDataToDataPoint. That method pairs the reading's
 * timestamp with an ordered value list built by fetchValueFromData. registerSensorListener and
 * unregisterSensorListener share the isStarted flag, so repeating either call without the other in
 * between does nothing.
 */
package com.samsung.android.service.health.tracking.tracker.ppg

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgIrSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData
import java.util.concurrent.atomic.AtomicBoolean

class PpgIrTracker: BaseTracker() {
    /**
     * Must be assigned before registerSensorListener or unregisterSensorListener runs; reading
     * this lateinit property earlier throws UninitializedPropertyAccessException.
     */
    @ProvidePpgIrSensor
    lateinit var ppgIrSensor: Sensor<PpgIrRedSensorData>

    /**
     * Set true after registering and false after unregistering; the get-then-set in each method
     * turns repeated calls into no-ops.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * The same listener object is both registered and unregistered, so removal matches the earlier
     * add; its identity hash in the start/stop logs ties each pair together.
     */
    private val sensorListener = object : SensorListener<PpgIrRedSensorData> {
        override fun onDataReceived(sensorData: PpgIrRedSensorData) {
            LOG.d(TAG, "onDataReceived")
            sendSensorData(sensorData)
        }

        override fun onDataReceived(sensorDataList: List<PpgIrRedSensorData>) {
            LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    /**
     * The order is fixed, irValue then status, so any reader of the list by position depends on
     * it.
     */
    private fun fetchValueFromData(sensorData: PpgIrRedSensorData): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(sensorData.irValue),
            TrackerDataHelper.createValue(sensorData.status)
        )
    }

    private fun sendSensorData(sensorData: PpgIrRedSensorData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), "PPG_IR")
    }

    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(TAG, "start ppgIr ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgIrSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop ppgIr ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgIrSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    /**
     * Each reading becomes one data point in arrival order; an empty batch still posts an empty
     * list.
     */
    private fun sendSensorData(sensorDataList: List<PpgIrRedSensorData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val result = mutableListOf<ServiceDataPoint>()
        for (sensorData in sensorDataList) {
            result.add(covertDataToDataPoint(sensorData))
        }
        postData(result, "PPG_IR")
    }

    private fun covertDataToDataPoint(sensorData: PpgIrRedSensorData): ServiceDataPoint =
        TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))

    companion object {
        private const val TAG = "SHS#PpgIrTracker"
    }
}
