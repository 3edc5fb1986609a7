/*
 * Converts heart rate sensor samples into data points posted under "HEART_RATE" and passes flush
 * completion on. flushTracker asks the sensor to flush. The listener's onFlushCompleted then
 * reports completion through onFlushCompleted("HEART_RATE"). Single samples and batches both go
 * through covertDataToDataPoint, which keeps the sample's own timestamp, and a batch is posted in
 * one call. heartRateSensor is lateinit, and isStarted guards against repeated start or stop.
 */
package com.samsung.android.service.health.tracking.tracker.heartrate

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData
import java.util.concurrent.atomic.AtomicBoolean

class HeartRateTracker : BaseTracker() {

    /**
     * Set only after the sensor call returns; checked before registering or unregistering so
     * repeated calls do nothing.
     */
    private val isStarted = AtomicBoolean(false)

    lateinit var heartRateSensor: Sensor<HeartRateSensorData>

    private val sensorListener = object : SensorListener<HeartRateSensorData> {
        // Fires when the sensor finishes a flush; completion is reported under the same label as
        // the data.
        override fun onFlushCompleted() {
            LOG.i(TAG, "onFlushCompleted")
            sendFlushCompletedEvent()
        }

        override fun onDataReceived(sensorData: HeartRateSensorData) {
            LOG.i(TAG, "onDataReceived")
            sendSensorData(sensorData)
        }

        override fun onDataReceived(sensorDataList: List<HeartRateSensorData>) {
            LOG.i(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    private fun fetchValueFromData(sensorData: HeartRateSensorData): List<ServiceValue> {
        val values = mutableListOf<ServiceValue>()

        // The first four values always come in this order: heart rate, flag, accuracy, entryCount;
        // entryCount tells readers how many per-entry values follow.
        values.add(TrackerDataHelper.createValue(sensorData.heartRate))
        values.add(TrackerDataHelper.createValue(sensorData.flag))
        values.add(TrackerDataHelper.createValue(sensorData.accuracy))
        values.add(TrackerDataHelper.createValue(sensorData.entryCount))

        // Each entry adds an optical TAC value and then a bpm value, interleaved, and a null list
        // is skipped. For example, entryCount 2 with both lists gives 8 values (TAC0, bpm0, TAC1,
        // bpm1); with bpmList null it gives 6. An entryCount of zero or less adds nothing.
        for (i in 0 until sensorData.entryCount) {
            sensorData.opticalTacList?.let { opticalTACList ->
                values.add(TrackerDataHelper.createValue(opticalTACList[i]))
            }

            sensorData.bpmList?.let { bpmList ->
                values.add(TrackerDataHelper.createValue(bpmList[i]))
            }
        }
        return values
    }

    /**
     * Only asks the sensor to flush; completion arrives through the listener's onFlushCompleted
     * callback.
     */
    override fun flushTracker() {
        LOG.i(TAG, "flushTracker")
        heartRateSensor.flushSensor()
    }

    override fun registerSensorListener() {
        // Registers only from the stopped state.
        if (!isStarted.get()) {
            LOG.i(
                TAG,
                "start HeartRate Continuous ${Integer.toHexString(System.identityHashCode(sensorListener))}"
            )
            heartRateSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        // Does nothing unless a start happened first.
        if (isStarted.get()) {
            LOG.i(
                TAG,
                "stop HeartRate Continuous ${Integer.toHexString(System.identityHashCode(sensorListener))}"
            )
            heartRateSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    private fun sendSensorData(sensorData: HeartRateSensorData) {
        LOG.i(TAG, "convertSensorData to DataPoint")
        val dataPoint = covertDataToDataPoint(sensorData)
        postData(dataPoint, "HEART_RATE")
    }

    private fun sendSensorData(sensorDataList: List<HeartRateSensorData>) {
        LOG.i(TAG, "convertSensorData to List<DataPoint>")
        // Each sample becomes one data point, and the whole batch is posted in a single postData
        // call.
        val dataPointList = sensorDataList.map { dataPoint ->
            covertDataToDataPoint(dataPoint)
        }
        postData(dataPointList, "HEART_RATE")
    }

    private fun covertDataToDataPoint(sensorData: HeartRateSensorData): ServiceDataPoint {
        // Uses the sensor-provided timestamp, so a point's time reflects the measurement, not the
        // time it was processed.
        val timestamp = sensorData.timestamp
        val values = fetchValueFromData(sensorData)
        return TrackerDataHelper.createDataPoint(timestamp, values)
    }

    private fun sendFlushCompletedEvent() {
        onFlushCompleted("HEART_RATE")
    }

    companion object {
        private const val TAG = "SHS#HeartRateTracker"
    }
}
