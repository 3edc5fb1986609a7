/*
 * Turns each ECG event from the sensor manager into a one-item list of EcgSensorData and hands it
 * on through the inherited postValue. start must run before any event arrives, because it creates
 * the main-looper Handler that onSensorDataReceived posts to and resets the frame counter. stop
 * unregisters through the parent and then drops any posts still queued. Conversion runs inside the
 * posted runnable, so sequence numbering and postValue happen on the main thread in the order
 * events arrive.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.ecg

import android.os.Handler
import android.os.Looper
import com.samsung.android.hardware.sensormanager.SemEcgSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.EcgSensorData
import java.util.Arrays

class EcgSensor(sensorManager: ISensorManager) : InternalSensor<EcgSensorData>(sensorManager) {
    companion object {
        val TAG: String = "SHS#" + EcgSensor::class.java.simpleName
    }
    /**
     * Created again on each start; since it is lateinit, reading it before the first start throws.
     */
    lateinit var handler: Handler

    /**
     * Number of the frame within one measurement, counted from 1 at each start.
     */
    private var sequence = 0

    override fun getSensorType(): Int {
            LOG.i(TAG, "[getSensorType] TYPE_ECG:27")
            return 27
        }

    override fun start() {
        handler = Handler(Looper.getMainLooper())
        // Reset before super.start so the first frame of this measurement gets 1.
        sequence = 0
        super.start()
    }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_ECG:27")
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        // A null event passes the cast and is skipped inside the runnable; a non-null event of
        // another type makes the cast throw.
        val ecgEvent = sensorEvent as SemEcgSensorEvent?
        handler.post {
            if (ecgEvent != null) {
                LOG.i(TAG,
                    "[onSensorDataReceived]: size : " + ecgEvent.rawValueList.size + "[EcgValues]: " + Arrays.toString(
                        ecgEvent.rawValueList
                    )
                )
                this.postValue(createEcgSensorData(ecgEvent))
            }
        }
    }

    fun createEcgSensorData(ecgEvent: SemEcgSensorEvent): ArrayList<EcgSensorData> {
        val ecgData = arrayListOf<EcgSensorData>()
        // Missing mV values become zeros of the raw length, and missing PPG values become two
        // zeros; sequence is pre-incremented, so the first frame is 1. Thresholds are scaled with
        // the frame's own ratio, e.g. a ratio of 0.0025 and a threshold of -400 give -1.0 mV.
        val ecgSensorData = EcgSensorData(
            ecgEvent.rawValueList,
            ecgEvent.ecg ?: FloatArray(ecgEvent.rawValueList.size),
            ecgEvent.ppgGreen ?: IntArray(2),
            ++sequence,
            ecgEvent.leadOff,
            ecgEvent.negativeThreshold,
            ecgEvent.negativeThreshold * mvPerUnit(ecgEvent),
            ecgEvent.positiveThreshold,
            ecgEvent.positiveThreshold * mvPerUnit(ecgEvent),
            ecgEvent.timestamp
        )
        ecgData.add(ecgSensorData)
        return ecgData
    }

    /**
     * mV per raw unit, as the frame's own raw and mV values give it; 0 without mV values.
     */
    private fun mvPerUnit(ecgEvent: SemEcgSensorEvent): Float {
        val mv = ecgEvent.ecg ?: return 0f
        // The first nonzero raw value avoids dividing by zero, e.g. raw [0, 200] with mV [0.0,
        // 0.5] gives i = 1 and 0.5 / 200 = 0.0025; all-zero raw values give -1, which is outside
        // mv.indices and yields 0.
        val i = ecgEvent.rawValueList.indexOfFirst { it != 0 }
        return if (i in mv.indices) mv[i] / ecgEvent.rawValueList[i] else 0f
    }

    override fun stop() {
        super.stop()
        // Runs after the parent stops, so frames already received but not yet converted are
        // dropped rather than posted after stop.
        handler.removeCallbacksAndMessages(null)
    }


}
