/*
 * Handles heart-rate events in two paths. A flush-end event is reported to listeners at once on
 * the delivering thread. Any other event becomes a batch of ExerciseHrSensor samples, built and
 * posted inside a coroutine on sensorDispatcher, so a flush completion can reach listeners before
 * the samples of earlier events. setExerciseType hands the workout kind to
 * setRuntimeSensorAttribute.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.heartrate

import com.samsung.android.hardware.sensormanager.SemHrSensorAttribute
import com.samsung.android.hardware.sensormanager.SemHrSensorEvent
import com.samsung.android.hardware.sensormanager.SemHrSensorParam
import com.samsung.android.hardware.sensormanager.SemSensorAttribute
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Heart rate during an exercise (type 24, set to the exercise's type): posts each event's samples
 * with their times and flags.
 */
class SensorFeature(sensorManager: ISensorManager) : InternalSensor<ExerciseHrSensor>(sensorManager) {
    override fun getSensorType(): Int = 24

    override fun getFlushSensorAttribute(): SemSensorAttribute = SemHrSensorAttribute().apply { flush() }

    override fun setExerciseType(exerciseType: String) {
        // The match is exact and case-sensitive, so "walking" or "CYCLING" both give
        // OTHER_WORKOUT.
        val type = when (exerciseType) {
            "WALKING" -> SemHrSensorParam.Type.WALK
            "RUNNING" -> SemHrSensorParam.Type.RUNNING
            else -> SemHrSensorParam.Type.OTHER_WORKOUT
        }
        LOG.i(TAG, "[setExerciseType] $exerciseType -> $type")
        setRuntimeSensorAttribute(SemHrSensorAttribute().apply { setType(type) })
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemHrSensorEvent? ?: return
        if (event.eventType == SemHrSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        CoroutineScope(sensorDispatcher).launch {
            val bpms = event.bpmList ?: IntArray(0)
            val times = event.timestampList
            val flags = event.flagList
            LOG.i(TAG, "[onSensorDataReceived] count: ${bpms.size}")
            // Each bpm value gives one sample; a missing timestamp becomes the current time and a
            // missing flag becomes 0, so bpms [70, 72] with timestamps [1000] give times 1000 and
            // now. A null bpm list posts an empty batch.
            postValue(List(bpms.size) { i ->
                ExerciseHrSensor(bpms[i], times?.getOrNull(i) ?: System.currentTimeMillis(), flags?.getOrNull(i)?.value ?: 0)
            })
        }
    }

    companion object {
        private const val TAG = "SHS#SensorFeature"
    }
}
