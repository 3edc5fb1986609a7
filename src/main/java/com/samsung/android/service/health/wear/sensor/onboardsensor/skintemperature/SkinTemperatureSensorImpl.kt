/*
 * Starts the skin-temperature sensor in the mode given at construction and turns each reading into
 * a SkinTemperatureData. A flush-end event goes straight to onFlushCompleted on the delivering
 * thread; any other reading is built and posted inside a coroutine on sensorDispatcher. Each
 * reading is posted as a one-element list, so listeners receive it through onDataReceived(List)
 * and not through the single-value callback.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.skintemperature

import com.samsung.android.hardware.sensormanager.SemSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorEvent
import com.samsung.android.hardware.sensormanager.SemSkinTemperatureSensorParam
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SkinTemperatureData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Skin-temperature sensor (type 50), started in the given mode: one reading on demand, or
 * readings continuously.
 */
class SkinTemperatureSensorImpl(
    sensorManager: ISensorManager,
    private val mode: SemSkinTemperatureSensorParam.Mode
) : InternalSensor<SkinTemperatureData>(sensorManager) {
    override fun getSensorType(): Int = 50

    override fun start() {
        // The mode is the only attribute set at start, and because mode is a val it stays fixed
        // for the object's life.
        startSamsungSensor(SemSkinTemperatureSensorAttribute().apply { setMode(mode) })
    }

    /**
     * Each call returns a new attribute with flush() applied.
     */
    override fun getFlushSensorAttribute(): SemSensorAttribute =
        SemSkinTemperatureSensorAttribute().apply { flush() }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemSkinTemperatureSensorEvent? ?: return
        if (event.eventType == SemSkinTemperatureSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        CoroutineScope(sensorDispatcher).launch {
            LOG.i(TAG, "[onSensorDataReceived] $mode object: ${event.objectTemperature}, ambient: ${event.ambientTemperature}")
            postValue(
                listOf(SkinTemperatureData(event.objectTemperature, event.ambientTemperature, event.status, event.timestamp))
            )
        }
    }

    companion object {
        private const val TAG = "SHS#SkinTemperatureSensorImpl"
    }
}
