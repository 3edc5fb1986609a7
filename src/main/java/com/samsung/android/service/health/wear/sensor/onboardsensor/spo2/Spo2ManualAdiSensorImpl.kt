/*
 * Reads manual SpO2 events in the form ADI hardware reports them, with SpO2 already estimated, and
 * posts each one as a single Spo2ManualAdiSensor from a coroutine on sensorDispatcher. It shares
 * type 35 with Spo2ManualTiSensorImpl and handles no flush-end event, so every non-null event is
 * posted.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.spo2

import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSpo2ManualSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manual SpO2 sensor (type 35) on ADI hardware, which estimates SpO2 itself: posts each event's
 * status, SpO2, heart rate and accuracy.
 */
class Spo2ManualAdiSensorImpl(sensorManager: ISensorManager) : InternalSensor<Spo2ManualAdiSensor>(sensorManager) {
    override fun getSensorType(): Int = 35

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemSpo2ManualSensorEvent? ?: return
        CoroutineScope(sensorDispatcher).launch {
            LOG.i(TAG, "[onSensorDataReceived] flag: ${event.flag}, spo2: ${event.spO2}")
            // A null flag or accuracy becomes 0; spO2 and hr are passed through as the event gives
            // them.
            postValue(Spo2ManualAdiSensor(event.flag?.value ?: 0, event.spO2, event.hr, event.accuracy?.value ?: 0))
        }
    }

    companion object {
        private const val TAG = "SHS#Spo2ManualAdiSensorImpl"
    }
}
