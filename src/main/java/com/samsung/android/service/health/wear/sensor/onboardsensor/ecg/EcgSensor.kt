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
    lateinit var handler: Handler

    override val sensorType: Int
        get() {
            LOG.i(TAG, "[getSensorType] TYPE_ECG:27")
            return 27
        }

    override fun start() {
        // Created before super.start() so the handler exists before any sensor callback can post
        // to it. Events are then handled on the main thread.
        handler = Handler(Looper.getMainLooper())
        super.start()
    }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_ECG:27")
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        // A null event is still posted, but nothing is delivered for it.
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

    /**
     * Wraps the whole raw sample array of one event, so the list always has exactly one element.
     */
    fun createEcgSensorData(ecgEvent: SemEcgSensorEvent): ArrayList<EcgSensorData> {
        val ecgData = arrayListOf<EcgSensorData>()
        val ecgSensorData = EcgSensorData(ecgEvent.rawValueList)
        ecgData.add(ecgSensorData)
        return ecgData
    }

    override fun stop() {
        super.stop()
        // Runs after super.stop() and drops events already queued, so none is delivered after
        // stopping.
        handler.removeCallbacksAndMessages(null)
    }


}
