/*
 * Receives continuous heart-rate events, splits each into one HeartRateSensorData per logged
 * sample and posts the list through the inherited postValue. start registers with the sensor
 * manager only when the data source reports hub support. Each event is handled in a new coroutine
 * on the inherited sensorDispatcher. A flush asked for through flushSensor comes back later as a
 * FLUSH_END event, which calls postFlushCompleted instead of producing samples.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate

import com.samsung.android.hardware.sensormanager.SemHrSensorAttribute
import com.samsung.android.hardware.sensormanager.SemHrSensorEvent
import com.samsung.android.hardware.sensormanager.SemHrSensorParam
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HeartRateContinuousSensor(
    sensorManager: ISensorManager,
    private val dataSource: HeartRateDataSource = RealHeartRateDataSource()
) :  InternalSensor<HeartRateSensorData>(sensorManager) {
    /**
     * onSensorDataReceived checks each event's type against this same number.
     */
    override fun getSensorType() = 24

    override fun start() {
        // Without continuous heart rate on the hub, the sensor stays idle and gives no samples.
        if (dataSource.fromSensorHub) super.start()
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val sensor = sensorEvent as SemHrSensorEvent?
        CoroutineScope(sensorDispatcher).launch {
            if (sensor != null) {
                // Flush end is checked before the type, so a FLUSH_END event never yields samples;
                // null events are ignored.
                if (sensor.eventType == SemHrSensorParam.EventType.FLUSH_END) {
                    postFlushCompleted()
                } else if (sensor.type == 24) {
                    LOG.i(
                        TAG, "[onSensorDataReceived] " + sensor.bpmList?.getOrNull(0) +
                                ", " + sensor.rriList?.getOrNull(0) + ", " + sensor.flagList?.getOrNull(0)
                    )
                    postValue(createHeartRateSensorData(sensor))
                } else {
                    LOG.i("Sensor[0x07]", "wrong sensor type:" + sensor.type)
                }
            }
        }
    }

    // flush sensor
    override fun flushSensor() {
        val attribute = SemHrSensorAttribute()
        attribute.flush()
        LOG.i(TAG, "flush attribute called for ContinuousHR")
        // Only requests the flush; its completion arrives afterwards as a FLUSH_END event.
        setRuntimeSensorAttribute(attribute)
    }

    fun createHeartRateSensorData(sensor: SemHrSensorEvent): ArrayList<HeartRateSensorData> {
        val loggingCount = sensor.loggingCount
        val heartRates = sensor.bpmList
        val rris = sensor.rriList

        val timestamps = sensor.timestampList
        val flags = sensor.flagList
        // The event's beat-to-beat intervals go with its last sample.
        val ibis = sensor.ibiList?.toList() ?: emptyList()
        LOG.i(TAG, "[createHeartRateSensorDatas] count:$loggingCount")
        val sensorDataList = ArrayList<HeartRateSensorData>()

        // loggingCount drives the loop, so the bpm and rri lists, and the timestamp and flag lists
        // when present, need at least that many entries; a count of 0 gives an empty list.
        for (i in 0 until loggingCount) {
            // Without a timestamp list, every sample gets the time of conversion rather than a
            // measured time.
            val ts = timestamps?.get(i) ?: System.currentTimeMillis()

            // Only the last sample carries the interval entries. Each bpm is 60000 / interval in
            // integer ms, e.g. 800 gives 75, and a zero or negative interval gives 0 instead of
            // dividing by zero. Missing accuracy becomes 0.
            val data = HeartRateSensorData(
                timestamp = ts,
                heartRate = heartRates[i],
                rri = rris[i],
                flag = if (flags != null) flags[i].value
                    else run {
                        LOG.i(TAG, "Flag is null")
                        0
                    },
                accuracy = sensor.accuracy?.value ?: 0,
                entryCount = if (i == loggingCount - 1) ibis.size else 0,
                opticalTacList = if (i == loggingCount - 1) ibis else null,
                bpmList = if (i == loggingCount - 1) ibis.map { if (it > 0) 60000 / it else 0 } else null
            )

            LOG.i(TAG, "[createHeartRateSensorDatas] ${data.heartRate}, ${data.rri}, ${data.flag}")
            sensorDataList.add(data)
        }
        return sensorDataList
    }

    companion object {
        val TAG: String = "SHS#" + HeartRateContinuousSensor::class.java.simpleName
    }
}
