/*
 * Turns accelerometer batches into samples with generated timestamps. Samples are spaced a nominal
 * 40000 µs apart, adjusted by a low-pass filter of how late or early each batch arrived against
 * the running timestamp, and clamped to ±3%. The running timestamp and filter state live in the
 * companion object, so every instance shares them, and onSensorStarted resets both. Conversion
 * runs on sensorDispatcher; a flush-end event only signals completion.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.acc

import com.samsung.android.hardware.sensormanager.SemPpgSensorAttribute
import com.samsung.android.hardware.sensormanager.SemPpgSensorEvent
import com.samsung.android.hardware.sensormanager.SemPpgSensorParam
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.AccSensorData

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AccSensor(
    sensorManager: ISensorManager
) : InternalSensor<AccSensorData>(sensorManager) {

    override fun getSensorType(): Int {
            LOG.i(TAG, "[getSensorType] TYPE_ACC:26")
            return 26
        }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_ACC:26")
        // A zero timestamp makes the next batch start from the current time and skip drift
        // measurement.
        lastReceivedTimestamp = 0L
        deltaTcompFiltA = 0L
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val accEvent: SemPpgSensorEvent? = sensorEvent as SemPpgSensorEvent?
        // The end of a flush carries no samples.
        if (accEvent?.eventType == SemPpgSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        // Each event is converted in a new coroutine on sensorDispatcher after the callback
        // returns.
        CoroutineScope(sensorDispatcher)
            .launch {
                // The log line reads index 0 of each axis list, so it needs at least one sample in
                // the batch.
                accEvent?.run {
                    LOG.i(
                        TAG,
                        "[onSensorDataReceived] , size: ${
                            accEvent.accXList.size
                        }" +
                            "accY:${this.accYList[0]}, accX:${this.accXList[0]}, accZ:${this.accZList[0]}"
                    )
                    postValue(createAccSensorData(this))
                }
            }
    }

    /**
     * Requests a flush through a runtime attribute; its end arrives as a FLUSH_END event in
     * onSensorDataReceived.
     */
    override fun flushSensor() {
        val attribute = SemPpgSensorAttribute()
        attribute.flush()
        LOG.i(TAG, "flush attribute called for Accelerometer")
        this.setRuntimeSensorAttribute(attribute)
    }

    fun createAccSensorData(sensorEvent: SemPpgSensorEvent): List<AccSensorData> {
        // Positive when the batch arrived later than predicted, negative when earlier, and 0 on
        // the first batch.
        val deltaTsumFiltA = checkBatchIntegrity(sensorEvent)

        var sampledDeltaTime = 40000

        val size = sensorEvent.loggingCount

        // Batches under 50 samples keep the nominal 40000 µs spacing and leave the filter
        // unchanged.
        if (size < 50) {
            LOG.i(TAG, "size : $size < 50, skip time drift compensation")
        } else {
            // Spreads the batch's arrival error over its samples, in µs per sample.
            val avgDeltaTimeFiltA = deltaTsumFiltA / size
            /*
                                1st Order Feedback Digital Filter: y[n] = (1-alpha) * y[n-1] + alpha * x[n]
                                with alpha = 1/20:
                                deltaTcompFiltA = 19/20 * deltaTcompFiltA + 1/20 * avgDeltaTimeFiltA
                                    = (19 * deltaTcompFiltA + avgDeltaTimeFiltA) /20
                             */

            deltaTcompFiltA = (19 * deltaTcompFiltA + avgDeltaTimeFiltA) / 20
            // Only 5% of the filtered error is applied. Example: filter 0 and average 20000 give
            // filter (0+20000)/20 = 1000, so spacing is 40000 + 50 = 40050.
            sampledDeltaTime = (sampledDeltaTime + 0.05 * deltaTcompFiltA).toInt()

            if (sampledDeltaTime > 41200.0) { // 3% slower than ideal (1/sampling rate)
                sampledDeltaTime = 41200
            } else if (sampledDeltaTime < 38800.0) { // 3% faster than ideal (1/sampling rate)
                sampledDeltaTime = 38800
            }
        }
        // On the first batch of any size the start is back-dated so the last sample lands at now.
        if (lastReceivedTimestamp == 0L) {
            val toc = Instant.now()
            val currentTimeInMicroSec = toc.epochSecond * 1000000 + (toc.nano / 1000)
            // Back-dates by 40000 µs per sample; for example, 25 samples start 1,000,000 µs before
            // now.
            lastReceivedTimestamp = currentTimeInMicroSec - (40000 * size)
        }

        // When timestampList is null, no times are computed and each sample gets the wall-clock
        // milliseconds instead.
        val timestamps: LongArray? =
            sensorEvent.timestampList?.let {
                val tepmList = LongArray(size)
                for (i in 0 until size) {
                    // Sample i sits i+1 spacings after the running timestamp, and dividing by 1000
                    // turns epoch µs into ms.
                    tepmList[i] = (lastReceivedTimestamp + (sampledDeltaTime * (i + 1))) / 1000
                }
                tepmList
            }

        // Moves the running timestamp to this batch's last sample, which the next batch's
        // prediction and spacing build on.
        lastReceivedTimestamp += (sampledDeltaTime * size)

        val xValueList: IntArray = sensorEvent.accXList
        val yValueList: IntArray = sensorEvent.accYList
        val zValueList: IntArray = sensorEvent.accZList

        val logonList = mutableListOf<AccSensorData>()

        LOG.i(TAG, "creating AccSensorDataList of size ${sensorEvent.loggingCount}")
        // Assumes loggingCount does not exceed the length of the three axis arrays.
        for (i in 0 until sensorEvent.loggingCount) {
            val timeStamp: Long = timestamps?.let {
                it[i]
            } ?: let {
                LOG.i(TAG, "timestamp is null")
                System.currentTimeMillis()
            }

            val accX: Int = xValueList[i]
            val accY: Int = yValueList[i]
            val accZ: Int = zValueList[i]
            val accSensorData = AccSensorData(timeStamp, accX, accY, accZ)
            logonList.add(accSensorData)
        }
        return logonList
    }

    /**
     * Arrival error is now minus (last timestamp + count × 40000 µs). Example: last 1,000,000,
     * count 25 and now 2,050,000 give 2,050,000 − 2,000,000 = 50,000.
     */
    fun checkBatchIntegrity(sensorEvent: SemPpgSensorEvent): Long {
        val toc = Instant.now()
        val currentTimeInMicroSec = toc.epochSecond * 1000000 + (toc.nano / 1000)
        val expectedStartTime: Long = let {
            if (lastReceivedTimestamp == 0L) {
                currentTimeInMicroSec
            } else {
                lastReceivedTimestamp + sensorEvent.loggingCount * 40000
            }
        }

        // The first batch has no earlier timestamp, so no error is measured.
        if (lastReceivedTimestamp == 0L) return 0L // If first init with 0

        return currentTimeInMicroSec - expectedStartTime
    }

    private companion object {
        val TAG = "SHS#${AccSensor::class.java.simpleName}"
        var lastReceivedTimestamp = 0L
        /**
         * Filtered per-sample drift in µs, carried from batch to batch and reset in
         * onSensorStarted.
         */
        var deltaTcompFiltA = 0L
    }
}
