/*
 * Converts red PPG readings from ppgRedSensor into service data points and passes them to postData
 * under the "PPG_RED" label. The listener's single-reading and batch callbacks both convert each
 * reading through covertDataToDataPoint. That method pairs the reading's timestamp with the
 * redValue, redExtra and status values, in that order. The isStarted flag is shared by
 * registerSensorListener and unregisterSensorListener, so calling either twice in a row changes
 * nothing the second time.
 */
package com.samsung.android.service.health.tracking.tracker.ppg

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.tracking.tracker.common.ProvidePpgRedSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData
import java.util.concurrent.atomic.AtomicBoolean

class PpgRedTracker : BaseTracker() {
    /**
     * This lateinit property must be set before register or unregister is called, or the access
     * throws UninitializedPropertyAccessException.
     */
    @ProvidePpgRedSensor
    lateinit var ppgRedSensor: Sensor<PpgIrRedSensorData>

    /**
     * Records whether the listener is currently registered with ppgRedSensor, so start and stop
     * each act only once per switch.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * Kept as one instance so unregisterListener receives the very object that registerListener
     * added; the logs print its identity hash for matching.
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

    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(TAG, "start ppgRed ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgRedSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop ppgRed ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ppgRedSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    /**
     * There are three values, in the fixed order redValue, redExtra, status; changing the order
     * shifts every positional reader.
     */
    private fun fetchValueFromData(sensorData: PpgIrRedSensorData): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(sensorData.redValue),
            TrackerDataHelper.createValue(sensorData.redExtra),
            TrackerDataHelper.createValue(sensorData.status)
        )
    }

    private fun sendSensorData(sensorData: PpgIrRedSensorData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), "PPG_RED")
    }

    /**
     * The output list keeps the input order, one data point per reading; an empty input still
     * results in a postData call with an empty list.
     */
    private fun sendSensorData(sensorDataList: List<PpgIrRedSensorData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val result = mutableListOf<ServiceDataPoint>()
        for (sensorData in sensorDataList) {
            result.add(covertDataToDataPoint(sensorData))
        }
        postData(result, "PPG_RED")
    }

    private fun covertDataToDataPoint(sensorData: PpgIrRedSensorData): ServiceDataPoint =
        TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))

    companion object {
        private const val TAG = "SHS#PpgRedTracker"
    }
}
