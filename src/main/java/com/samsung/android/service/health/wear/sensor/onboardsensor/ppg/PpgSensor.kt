package com.samsung.android.service.health.wear.sensor.onboardsensor.ppg

import com.samsung.android.hardware.sensormanager.SemPpgSensorAttribute
import com.samsung.android.hardware.sensormanager.SemPpgSensorEvent
import com.samsung.android.hardware.sensormanager.SemPpgSensorParam
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Instant
import java.util.Arrays

/**
 * Both timing fields live in the companion object, so every PpgSensor instance shares them. They
 * are reset each time the sensor starts.
 */
class PpgSensor(sensorManager: ISensorManager): InternalSensor<PpgSensorData>(sensorManager) {
    companion object {
        val TAG = "SHS#${PpgSensor::class.java.simpleName}"
        /**
         * Time in microseconds of the last sample handed out. 0 means no batch has been timed yet.
         */
        var lastReceivedTimestamp = 0L
        var deltaTcompFiltA = 0L //filtered delta between old timestamps and new ones
    }

    override fun getSensorType(): Int {
        LOG.i(TAG, "[getSensorType] TYPE_PPG:" + 26)
        return 26
    }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_PPG:" + 26)
        lastReceivedTimestamp = 0L
        deltaTcompFiltA = 0L
    }

    /**
     * A null event passes the cast and is dropped in the coroutine. Any other non-null event type
     * makes the cast throw.
     */
    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemPpgSensorEvent?
        // The end of a flush carries no samples.
        if (event?.eventType == SemPpgSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        CoroutineScope(sensorDispatcher).launch {
            if(event != null) {
                LOG.i(TAG, "[onSensorDataReceived] , ppgGreenType size= "
                        + event.greenList.size
                        + "values : " + Arrays.toString(event.greenList))
                postValue(createPpgSensorData(event))
            }
        }
    }

    override fun flushSensor() {
        // The flush request is set on the attribute first and only takes effect once the attribute
        // is applied.
        SemPpgSensorAttribute().apply {
            flush()
            LOG.i(TAG, "flush attribute called for PpgGreen")
            setRuntimeSensorAttribute(this)
        }
    }

    /**
     * All times here are microseconds until the final division by 1000. The nominal step of 40000
     * is one sample every 40 ms.
     */
    fun createPpgSensorData(sensorEvent: SemPpgSensorEvent): ArrayList<PpgSensorData> {
        /* Batch integrity check */
        val deltaT = checkBatchIntegrity(sensorEvent)

        val sz = sensorEvent.loggingCount
        var step = 40000 //nominal step

        /* Time drift compensation */
        if(sz < 50) {
            //RR delta may be not reliable. Use the nominal step
            LOG.i(TAG, "size : " + sz + " < 50, skip time drift compensation")
        } else {
            // sz is at least 50 here, so this never divides by zero. Example: deltaT 10000 over 50
            // samples gives 200 per sample.
            val deltaTavg = deltaT / sz
            // Example: a filter at 0 and an average of 200 give (0*19 + 200)/20 = 10.
            deltaTcompFiltA = ((deltaTcompFiltA * 19) + deltaTavg) / 20 //low-pass filtration to avoid jittering
            // Only 5% of the filtered delay is added. A filter of 10 gives 40000.5, which
            // truncates to 40000. A filter of 30000 gives 41500, which the cap below reduces to
            // 41200.
            step = (step + deltaTcompFiltA * 0.05).toInt()

            //Safety step cap: 3% (+- 1200 usec) of initial step
            if (step > 41200) {
                step = 41200
            } else if (step < 38800) {
                step = 38800
            }
        }
        // The starting point is seeded by the first batch of any size. It is set back by 40000
        // per sample, so the batch ends at the current time.
        if(lastReceivedTimestamp == 0L) {
            Instant.now().also {
                /* lastReceivedTimestamp is the reception time of the oldest sample in the batch for the first batch */
                lastReceivedTimestamp = (it.epochSecond * 1000000 + it.nano / 1000) - 40000 * sz
            }

        }

        /* Generate timestamps linearly distributed over a frame */
        var timestamps: LongArray? = null
        if (sensorEvent.timestampList != null) {
            timestamps = LongArray(sz.toInt())
            for (i in 0 until sz) {
                // Sample i sits (i+1) steps after the previous batch's last sample. The last
                // sample lands on lastReceivedTimestamp + step*sz, which is the value stored right
                // after this loop.
                timestamps!![i] = (lastReceivedTimestamp + step * (i+1)) / 1000 //convert to millis.
            }
        }

        /* Update lastReceivedTimestamp w/ the timestamp of the last sample in the current batch */
        lastReceivedTimestamp += (step * sz).toLong()

        /*
        PPG Sensor data
        */
        val ppgSensorDataList = sensorEvent.greenList
        val ppgList = ArrayList<PpgSensorData>()
        LOG.i(TAG, "Creating ppgSensorDataList of size ${ppgSensorDataList.size}")
        // greenList must hold at least loggingCount values, and so must the timestamp array of
        // size sz.
        for(index in 0 until sensorEvent.loggingCount) {
            ppgList.add(
                PpgSensorData(
                    timestamp = when (timestamps != null) {
                        true -> timestamps!![index]
                        else -> {
                            LOG.i(TAG, "timestamp is null")
                            // Without a timestamp list, every sample gets the current wall-clock
                            // time in milliseconds.
                            System.currentTimeMillis()
                        }
                    },
                    green = ppgSensorDataList[index],
                )
            )
        }
        return ppgList
    }

    fun checkBatchIntegrity(sensorEvent: SemPpgSensorEvent): Long {
        val nominal_step = 40000
        val receivedTimestamp = Instant.now().let {
            (it.epochSecond * 1000000 + it.nano / 1000)
        }

        /* A list of compensated timestamps is available only for the loggingCount samples of the collected frame.
        In case of batching the whole batch is considered for implementation simplicity.
        */
        val computedTimestamp = if (lastReceivedTimestamp == 0L) {
            receivedTimestamp
        } else {    // expected reception time of the current batch, based on the previous one
            // This is the expected reception time if the batch arrived exactly at the nominal
            // rate. Example: last = 1000000 and 50 samples give 3000000.
            val last = lastReceivedTimestamp + nominal_step * sensorEvent.loggingCount
            last
        }

        // The first batch reports no drift. After that the result is positive when a batch arrives
        // later than nominal. Example: received 3010000 against expected 3000000 gives 10000.
        return when (lastReceivedTimestamp == 0L) {
            true -> 0
            else -> receivedTimestamp - computedTimestamp
        }
    }

}
