/*
 * Turns each sweat-loss event into timed accelerometer samples. Flush-end events are reported at
 * once on the delivering thread. Other events are unpacked in a coroutine on sensorDispatcher and
 * posted as one batch, so a flush completion is not ordered after earlier batches.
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
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sweat-loss sensor (type 39): posts each event's accelerometer samples, the last one at the event's
 * time and the ones before it 40 ms apart, each with the event's valid flag.
 */
class SweatLossSensorImpl(sensorManager: ISensorManager) : InternalSensor<SweatLossData>(sensorManager) {
    override fun getSensorType(): Int = 39

    override fun getFlushSensorAttribute(): SemSensorAttribute = SemSweatLossSensorAttribute().apply { flush() }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val event = sensorEvent as SemSweatLossSensorEvent? ?: return
        if (event.eventType == SemSweatLossSensorParam.EventType.FLUSH_END) return postFlushCompleted()
        CoroutineScope(sensorDispatcher).launch {
            val x = event.accXList ?: IntArray(0)
            val y = event.accYList ?: IntArray(0)
            val z = event.accZList ?: IntArray(0)
            // Only indices present in all three axes are used. With 3 x, 2 y and 3 z values, count
            // is 2 and the third x and z values are dropped; a count of 0 posts an empty batch.
            val count = minOf(x.size, y.size, z.size)
            val flag = event.validFlag?.value ?: 0
            LOG.i(TAG, "[onSensorDataReceived] count: $count, flag: $flag")
            // Times count back from the event's time: for timestamp 10000 and count 3, the samples
            // get 9920, 9960 and 10000.
            postValue(List(count) { i -> SweatLossData(event.timestamp - (count - 1 - i) * 40L, flag, x[i], y[i], z[i]) })
        }
    }

    companion object {
        private const val TAG = "SHS#SweatLossSensorImpl"
    }
}
