/*
 * Reads the same type-35 manual SpO2 events as Spo2ManualAdiSensorImpl but keeps the raw signals
 * instead of an estimate. Each event is posted as one Spo2ManualTiSensor from a coroutine on
 * sensorDispatcher. No event is treated as a flush end.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.spo2

import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSpo2ManualSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manual SpO2 sensor (type 35) on TI hardware: posts each event's raw signals for the SpO2 library.
 */
class Spo2ManualTiSensorImpl(sensorManager: ISensorManager) : InternalSensor<Spo2ManualTiSensor>(sensorManager) {
    override fun getSensorType(): Int = 35

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemSpo2ManualSensorEvent? ?: return
        CoroutineScope(sensorDispatcher).launch {
            LOG.i(TAG, "[onSensorDataReceived] ir: ${event.irRaw}, red: ${event.redRaw}")
            // The argument order matters because the model's fields have generic names: signal1 is
            // the IR value, signal2 the red value, extraValue1 the red offset and extraValue2 the
            // external heart rate. A null accuracy becomes motion 0.
            postValue(
                Spo2ManualTiSensor(
                    event.irRaw, event.redRaw, event.accX, event.accY, event.accZ,
                    event.redLOffset, event.externalHr, event.accuracy?.value ?: 0
                )
            )
        }
    }

    companion object {
        private const val TAG = "SHS#Spo2ManualTiSensorImpl"
    }
}
