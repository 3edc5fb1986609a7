package com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate

import com.samsung.android.hardware.sensormanager.SemHrSensorAttribute
import com.samsung.android.hardware.sensormanager.SemHrSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.HeartRateSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HeartRateContinuousSensor(sensorManager: ISensorManager) :  InternalSensor<HeartRateSensorData>(sensorManager) {
    override val sensorType = 24

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val sensor = sensorEvent as SemHrSensorEvent?
        CoroutineScope(getSensorDispatcher()).launch {
            if (sensor != null) {
                if (sensor.type == 24) {
                    LOG.i(
                        TAG, "[onSensorDataReceived] " + sensor.bpmList[0] +
                                ", " + sensor.rriList[0] + ", " + sensor.flagList[0]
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
        // The flush request is applied as a runtime attribute, not as a new registration.
        setRuntimeSensorAttribute(attribute)
    }

    /**
     * Builds one entry per logged sample. The bpm, rri, timestamp and flag lists must each hold at
     * least loggingCount entries. A count of 0 gives an empty list.
     */
    fun createHeartRateSensorData(sensor: SemHrSensorEvent): ArrayList<HeartRateSensorData> {
        val loggingCount = sensor.loggingCount
        val heartRates = sensor.bpmList
        val rris = sensor.rriList

        val timestamps = sensor.timestampList
        val flags = sensor.flagList
        LOG.i(TAG, "[createHeartRateSensorDatas] count:$loggingCount")
        val sensorDataList = ArrayList<HeartRateSensorData>()

        for (i in 0 until loggingCount) {
            // Without a timestamp list, every sample gets the current wall-clock time, so all
            // samples in the event share nearly the same time.
            val ts = timestamps?.get(i) ?: System.currentTimeMillis()

            val data = HeartRateSensorData(
                timestamp = ts,
                heartRate = heartRates[i],
                rri = rris[i],
                flag = if (flags != null) flags[i].value
                    else run {
                        LOG.i(TAG, "Flag is null")
                        0
                    }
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
