/*
 * Wraps each fall-detection event's status in a FallDetectionSensor and posts it as a single
 * value, synchronously on the thread that delivered the event. No coroutine is launched, and no
 * event is treated as a flush end.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.falldetection

import com.samsung.android.hardware.sensormanager.SemFallDetectionSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.FallDetectionSensor

/**
 * Fall-detection sensor: posts the status of each detection.
 */
class FallDetectionSensorImpl(sensorManager: ISensorManager) : InternalSensor<FallDetectionSensor>(sensorManager) {
    override fun getSensorType(): Int = TYPE_FALL_DETECTION

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        // A null event is dropped; any event that is not a SemFallDetectionSensorEvent fails the
        // cast with an exception.
        val event = sensorEvent as SemFallDetectionSensorEvent? ?: return
        LOG.i(TAG, "[onSensorDataReceived] status: ${event.status}")
        postValue(FallDetectionSensor(event.status))
    }

    companion object {
        private const val TAG = "SHS#FallDetectionSensorImpl"
        const val TYPE_FALL_DETECTION = 40
    }
}
