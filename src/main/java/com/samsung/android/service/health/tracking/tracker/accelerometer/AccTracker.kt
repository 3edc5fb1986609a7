/*
 * Connects an on-board accelerometer sensor to the tracker framework. Once accSensor is assigned,
 * registerSensorListener attaches a single listener object. Its callbacks turn each AccSensorData
 * sample into a data point with x, y and z values, which is posted under the "ACCELEROMETER" type
 * through BaseTracker.postData. Single samples and batches take separate paths that end in the
 * same conversion. Flush requests go to the sensor, and its flush-completed callback is forwarded
 * back as an event.
 */
package com.samsung.android.service.health.tracking.tracker.accelerometer

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData
import java.util.concurrent.atomic.AtomicBoolean

class AccTracker : BaseTracker() {

    /**
     * Must be assigned before registerSensorListener, unregisterSensorListener or flushTracker
     * runs, because a lateinit property throws on read while unset.
     */
    lateinit var accSensor: Sensor<AccSensorData>

    /**
     * Keeps register and unregister paired: a repeated start or stop call is ignored while the
     * flag already matches.
     */
    private val isStarted = AtomicBoolean(false)

    /**
     * The same object is registered and unregistered, so the identity hash logged at start matches
     * the one logged at stop.
     */
    private val sensorListener = object : SensorListener<AccSensorData> {
        override fun onDataReceived(sensorData: AccSensorData) {
            sendSensorData(sensorData)
        }

        override fun onFlushCompleted() {
            LOG.d(TAG, "onFlushCompleted")
            sendFlushCompletedEvent()
        }

        override fun onDataReceived(sensorDataList: List<AccSensorData>) {
            LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    override fun registerSensorListener() {
        if (isStarted.get().not()) {
            LOG.d(TAG, "start accelerometer ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            accSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop accelerometer ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            accSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    override fun flushTracker() {
        LOG.d(TAG, "flush accelerometer tracker()")
        accSensor.flushSensor()
    }

    /**
     * The values in each data point are always in the order x, y, z.
     */
    private fun fetchValueFromData(sensorData: AccSensorData): List<ServiceValue> = listOf(
        TrackerDataHelper.createValue(sensorData.x),
        TrackerDataHelper.createValue(sensorData.y),
        TrackerDataHelper.createValue(sensorData.z)
    )

    private fun sendSensorData(sensorData: AccSensorData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), "ACCELEROMETER")
    }

    private fun sendSensorData(sensorDataList: List<AccSensorData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        // Pre-sized to the batch; an empty batch still posts an empty list.
        val datasList = ArrayList<ServiceDataPoint>(sensorDataList.size)
        sensorDataList.forEach {
            datasList.add(covertDataToDataPoint(it))
        }
        postData(datasList, "ACCELEROMETER")
    }

    /**
     * The timestamp comes from the sensor sample itself, not from the time of conversion.
     */
    private fun covertDataToDataPoint(sensorData: AccSensorData) =
        TrackerDataHelper.createDataPoint(sensorData.timestamp, fetchValueFromData(sensorData))

    /**
     * Flush completion is reported under the same "ACCELEROMETER" type that data is posted with.
     */
    private fun sendFlushCompletedEvent() {
        onFlushCompleted("ACCELEROMETER")
    }

    companion object {
        private const val TAG = "SHS#AccTracker"
    }
}
