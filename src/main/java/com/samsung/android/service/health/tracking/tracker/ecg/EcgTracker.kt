/*
 * Converts ECG sensor samples into service data points and posts them under the "ECG" label. The
 * listener receives single samples or batches. Each sample expands into one data point per entry
 * of its ecgValue array, and all of those points share the sample's timestamp. The isStarted flag
 * keeps repeated start and stop calls from reaching the sensor again. ecgSensor is lateinit and
 * must be assigned before registerSensorListener runs.
 */
package com.samsung.android.service.health.tracking.tracker.ecg

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData
import java.util.concurrent.atomic.AtomicBoolean

class EcgTracker : BaseTracker() {

    /**
     * Set to true only after registerListener returns and back to false only after
     * unregisterListener returns, so a repeated start or stop call does nothing.
     */
    private val isStarted = AtomicBoolean(false)

    /**
     * Must be assigned before either register or unregister is called; reading an unassigned
     * lateinit property throws.
     */
    lateinit var ecgSensor: Sensor<EcgSensorData>

    /**
     * One listener instance is used for both register and unregister, so the sensor can match it
     * on removal; its identity hash appears in the start and stop logs.
     */
    private val sensorListener = object : SensorListener<EcgSensorData> {

        override fun onDataReceived(sensorData: EcgSensorData) {
            sendSensorData(sensorData)
        }

        override fun onDataReceived(sensorDataList: List<EcgSensorData>) {
            LOG.i(TAG, "onDataReceived size: ${sensorDataList.size}")
            sendSensorData(sensorDataList)
        }
    }

    // Only index 0 carries the full value set; index 5 carries the second PPG value, the rest get defaults.
    private fun fetchOtherValueFromData(sensorData: EcgSensorData, index: Int,) : List<ServiceValue> {
        // Every data point starts with the ECG reading at this index, paired with its millivolt
        // value.
        val otherValue = ArrayList<ServiceValue>()
        otherValue.add(TrackerDataHelper.createValue(sensorData.ecgValue[index],sensorData.ecgMvValues[index]))
        // Each branch adds five more values, so every point holds six values in this order: ECG,
        // PPG, sequence, lead-off, min threshold, max threshold. For example, an ecgValue array of
        // length 10 gets real PPG values at indices 0 and 5 and -1 at the other eight.
        when (index){
            0 -> {
               otherValue.add(TrackerDataHelper.createValue(sensorData.ppgValues[0]))
               otherValue.add(TrackerDataHelper.createValue(sensorData.sequence))
               otherValue.add(TrackerDataHelper.createValue(sensorData.leadOff))
               otherValue.add(TrackerDataHelper.createValue(sensorData.minThreshold,sensorData.minThresholdMv))
               otherValue.add(TrackerDataHelper.createValue(sensorData.maxThreshold,sensorData.maxThresholdMv))
            }
            5 -> {
                 // This branch reads the second PPG entry, so it needs ppgValues to have at least
                 // two elements whenever ecgValue has six or more.
                 otherValue.add(TrackerDataHelper.createValue(sensorData.ppgValues[1]))
                 addDefaultValuesToList(otherValue)
            }
            else -> {
                otherValue.add(TrackerDataHelper.createValue(DEFAULT_PPG))
                addDefaultValuesToList(otherValue)
            }
        }
        return otherValue
    }

    /**
     * Placeholders are added in the same order as branch 0, so a value keeps the same position in
     * every data point.
     */
    private fun addDefaultValuesToList( otherValue: MutableList<ServiceValue>) {

        otherValue.add(TrackerDataHelper.createValue(DEFAULT_SEQ))
        otherValue.add(TrackerDataHelper.createValue(DEFAULT_LEAD_OFF))
        otherValue.add(TrackerDataHelper.createValue(DEFAULT_MIN_TH, DEFAULT_MIN_TH_MV))
        otherValue.add(TrackerDataHelper.createValue(DEFAULT_MAX_TH, DEFAULT_MAX_TH_MV))
    }


    private fun sendSensorData(sensorData: EcgSensorData) {
        LOG.i(TAG, "convertSensorData to DataPoint")
        val dataPoint = toServiceDataPointList(sensorData)
        postData(dataPoint, "ECG")
    }

    /**
     * Each sample is posted as its own list, so a batch of three samples makes three postData
     * calls.
     */
    private fun sendSensorData(sensorDataList: List<EcgSensorData>) {
        LOG.i(TAG, "convertSensorData to List<DataPoint>")
        sensorDataList.forEach { dataPoint ->
            val dataPointList = toServiceDataPointList(dataPoint)
            postData(dataPointList, "ECG")
        }
    }

    private fun toServiceDataPointList(sensorData: EcgSensorData): List<ServiceDataPoint> {
       val dataPointList = mutableListOf<ServiceDataPoint>()
        // The number of data points follows the length of ecgValue, and each index selects the
        // matching ecgMvValues entry.
        for (index in sensorData.ecgValue.indices) {
            val dataPoint = convertRawDataToDataPoint(sensorData, index)
            dataPointList.add(dataPoint)
        }

        LOG.i(
            TAG, "DataPointList of size ${dataPointList.size} " +
                    "[ECGValues] ${dataPointList[0]} ${dataPointList[1]}"
        )

        return dataPointList
    }

    private fun convertRawDataToDataPoint(sensorData: EcgSensorData,index: Int): ServiceDataPoint {
        // All points built from one sample share this timestamp, so consumers can tell them apart
        // only by their order in the list.
        val timestamp = sensorData.timestamp
        val values = fetchOtherValueFromData(sensorData,index)
        return TrackerDataHelper.createDataPoint(timestamp, values)
    }

    override fun registerSensorListener() {
        // Registers only from the stopped state; the identity hash in the log lets start and stop
        // entries be matched.
        if (!isStarted.get()) {
            LOG.i(TAG, "start ECG ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ecgSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        // Unregisters only if a start happened, so calling stop first or twice leaves the sensor
        // untouched.
        if (isStarted.get()) {

            LOG.i(TAG, "stop ECG ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            ecgSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    companion object {
        private const val TAG = "SHS#EcgTracker"
        /**
         * -1 marks a value that this index does not carry; the threshold millivolt defaults use
         * -1f.
         */
        private const val DEFAULT_PPG = -1
        private const val DEFAULT_SEQ = -1
        private const val DEFAULT_LEAD_OFF = -1
        private const val DEFAULT_MIN_TH = -1
        private const val DEFAULT_MAX_TH = -1
        private const val DEFAULT_MIN_TH_MV = -1f
        private const val DEFAULT_MAX_TH_MV = -1f
    }
}
