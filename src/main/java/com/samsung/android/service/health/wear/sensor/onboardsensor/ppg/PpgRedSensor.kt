/*
 * Converts events from sensor type 35, the same type PpgIRSensor uses, into single-element lists
 * of PpgIrRedSensorData with the same field mapping. The two classes differ only in their tags and
 * log text. The handler is created in start before super.start, each event is posted to the main
 * looper before it reaches postValue, and stop clears whatever is still queued after stopping the
 * sensor.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.ppg

import android.os.Handler
import android.os.Looper
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSpo2ManualSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.PpgIrRedSensorData

class PpgRedSensor(sensorManager: ISensorManager): InternalSensor<PpgIrRedSensorData>(sensorManager) {
    /**
     * Set only by start. Receiving an event or calling stop first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var handler : Handler
    override fun getSensorType(): Int {
        LOG.i(TAG, "[getSensorType] TYPE_PPG_RED:35")
        return 35
    }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_PPG_RED:35")
    }

    override fun start() {
        handler = Handler(Looper.getMainLooper())
        // Creating the handler first guarantees that it exists before the sensor can deliver
        // events.
        super.start()
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        // A null event is carried into the post and ignored there. An event of any other class
        // throws at this cast.
        val ppgRedEvent = sensorEvent as SemSpo2ManualSensorEvent?
        handler.post {
            ppgRedEvent?.let {
                LOG.i(TAG, "[onSensorDataReceived] , ppgRedType " +
                        "irRaw: " + it.irRaw + ", " +
                        "redRaw:" + it.redRaw + " " +
                        "offset: " + it.redLOffset + " ")
                postValue(createPpgSensorData(it))
                
            }
        }
    }

    /**
     * The result is always a fresh list holding one record, with ir, red and offset taken straight
     * from the event.
     */
    fun createPpgSensorData (sensorEvent :SemSpo2ManualSensorEvent): ArrayList<PpgIrRedSensorData> {
        val ir = sensorEvent.irRaw
        val red: Int = sensorEvent.redRaw
        val offset: Int = sensorEvent.redLOffset

        LOG.i(TAG,"[createPPgRedSensorData] $ir, {$red}, $offset")
        val sensorDataList :ArrayList<PpgIrRedSensorData> = ArrayList<PpgIrRedSensorData>()
        sensorDataList.add(PpgIrRedSensorData(ir, red, offset));
        return sensorDataList
    }

    override fun stop() {
        super.stop()
        // This runs after super.stop and drops all pending posts, so no queued sample is delivered
        // once the sensor has stopped.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmField
        val TAG: String = "SHS#" + PpgRedSensor::class.java.simpleName
    }
}
