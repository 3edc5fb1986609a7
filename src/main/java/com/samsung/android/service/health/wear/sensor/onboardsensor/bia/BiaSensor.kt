/*
 * Reads BIA events from the platform sensor and hands them to listeners as a one-element list of
 * BiaSensorData. The base class registers it for TYPE_BIA when the first listener arrives. On
 * successful registration a dedicated single-thread dispatcher is created, and each event is
 * logged and posted on it. On stop that dispatcher is closed.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.bia

import com.samsung.android.hardware.sensormanager.SemBiaSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData

import java.util.Arrays

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

class BiaSensor(
    sensorManager: ISensorManager
) : InternalSensor<BiaSensorData>(sensorManager) {
    companion object {
        private val TAG = "SHS#${BiaSensor::class.java.simpleName}"
        private const val TYPE_BIA = 38
    }

    override fun getSensorType(): Int {
        LOG.i(TAG, "[getSensorType] TYPE_BIA:" + TYPE_BIA)
        return TYPE_BIA
    }

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_BIA:" + TYPE_BIA)
        // Replaces the Default dispatcher inherited from Sensor, so events are handled one at a
        // time, in arrival order, outside the calling thread.
        sensorDispatcher = newSingleThreadContext("Bia-1")
    }

    override fun onSensorStopped() {
        LOG.i(TAG, "[onSensorStopped]")
        super.onSensorStopped()
        // Stop also runs when registration failed; the dispatcher is then still the shared
        // Default, which this check leaves open.
        if (sensorDispatcher != Dispatchers.Default) {
            (sensorDispatcher as? ExecutorCoroutineDispatcher)?.close()
        }
    }

    override fun start() {
        super.start()
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        val biaEvent = sensorEvent as SemBiaSensorEvent?

        CoroutineScope(sensorDispatcher).launch {
            // A null event still launches a coroutine but posts nothing.
            biaEvent?.let {
                LOG.i(TAG, "[rawValueList]: ${it.rawValueList}" + "[efsData]: ${it.efsData}" +
                        "[onSensorDataReceived]: size : ${it.rawValueList?.size}" +
                        "[BIAValues]: ${Arrays.toString(it.rawValueList)}" + "efsValSize: ${it.efsData?.size}"
                        + "[EfsValues]: ${Arrays.toString(it.efsData)}"
                )
                // A list argument selects the List overload of postValue, so listeners receive a
                // list holding exactly one item.
                postValue(createBiaSensorData(biaEvent))
            }
        }
    }

    fun createBiaSensorData(biaEvent: SemBiaSensorEvent): ArrayList<BiaSensorData> {
        val biaSensorDataList = ArrayList<BiaSensorData>()
        biaSensorDataList.add(BiaSensorData(biaEvent.rawValueList, biaEvent.efsData))
        return biaSensorDataList
    }
}
