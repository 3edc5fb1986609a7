/*
 * Reads sweat-loss events (type 39, the same as SweatLossSensorImpl) and keeps their summary
 * values rather than accelerometer samples. A flush-end event is reported at once on the
 * delivering thread. Any other event becomes one SweatLossSensorData, built and posted as a single
 * value inside a coroutine on sensorDispatcher, so a flush completion can arrive before the data
 * of earlier events.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.sweatloss

import com.samsung.android.hardware.sensormanager.SemSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorEvent
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorParam
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sweat-loss sensor (type 39) on hardware with skin temperature: posts each event's calorie,
 * temperatures, steps per minute and bpm values.
 */
class SensorSource(sensorManager: ISensorManager) : InternalSensor<SweatLossSensorData>(sensorManager) {
    override fun getSensorType(): Int = 39

    /**
     * Each call returns a new attribute with flush() applied.
     */
    override fun getFlushSensorAttribute(): SemSensorAttribute = SemSweatLossSensorAttribute().apply { flush() }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemSweatLossSensorEvent? ?: return
        if (event.eventType == SemSweatLossSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        CoroutineScope(sensorDispatcher).launch {
            LOG.i(TAG, "[onSensorDataReceived] calorie: ${event.calorie}, object: ${event.objectTemperature}")
            // The step-per-minute and bpm arrays are copied into lists with toList(). A null array
            // gives an empty list, so listeners never see null for these fields.
            postValue(
                SweatLossSensorData(
                    event.timestamp, event.calorie, event.objectTemperature, event.ambientTemperature,
                    event.stepPerMinuteList?.toList() ?: emptyList(), event.bpmList?.toList() ?: emptyList()
                )
            )
        }
    }

    companion object {
        private const val TAG = "SHS#SensorSource"
    }
}
