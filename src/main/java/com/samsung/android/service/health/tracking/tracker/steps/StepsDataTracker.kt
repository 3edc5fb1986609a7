package com.samsung.android.service.health.tracking.tracker.steps

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.samsung.android.service.health.tracking.tracker.common.TrackerStatus
import core.DataRequestHandler
import listener.SensorListener
import logging.Logger
import pedometer.StepSensor
import rawdata.RawStepData
import sensor.Sensor
import java.util.concurrent.atomic.AtomicBoolean

class StepsDataTracker(
    private val context: Context,
    private val internalDataRequestHandler: DataRequestHandler,
) {
    private val isStarted = AtomicBoolean(false)
    lateinit var pedometerSensor: Sensor<StepSensor>

    private val trackerStep: String = "TRACKER_STEP"

    private fun checkingDeviceStatus() {
        // The result is only logged, and tracking starts whether or not the permission is granted.
        val permissionResult = g0.a_2.a(context, ACTIVITY_RECOGNITION)
        if (permissionResult == PERMISSION_GRANTED) {
            Logger.log(TAG, "[QOSP] ACTIVITY_RECOGNITION : PERMISSION_GRANTED.")
        } else {
            Logger.log(TAG, "[QOSP] ACTIVITY_RECOGNITION : PERMISSION_DENIED.")
        }
    }

    fun setSensorDataToDatabase(data: StepSensor) {
        // Only readings with neither walking nor running steps are dropped. A reading with only
        // running steps is still stored, although RawStepData carries steps and not runSteps.
        if (data.steps == 0 && data.runSteps == 0) {
            Logger.log(TAG, "Zero steps skip...")
            return
        }
        insertDataToDB(data)
    }

    private fun insertDataToDB(stepSensor: StepSensor) {
        // insert DB
        internalDataRequestHandler.insertData(
            dataTypeName = stepSensor.dataType,
            rawData = generateRawData(stepSensor),
        ).O(xc.a_2.c())
            .M({
                Logger.log(TAG, "inserted in DB")
            }, {
                Logger.log(TAG, "failed to inserted in DB ${it.message}")
            })
    }

    private fun generateRawData(sensorData: StepSensor): RawStepData {
        return RawStepData(
            sensorData.dataType,
            sensorData.steps,
            sensorData.distance,
            sensorData.startTime,
            sensorData.endTime,
        )
    }

    private val sensorListener = object : SensorListener<StepSensor> {
        // Batch deliveries are ignored, so only single readings reach the database.
        override fun onDataReceived(sensorDataList: List<StepSensor>) {
            // no-op
        }

        override fun onDataReceived(sensorData: StepSensor) {
            setSensorDataToDatabase(sensorData)
        }
    }

    fun startTracking() {
        checkingDeviceStatus()
        // Guards against registering the same listener twice. Repeated calls only log the
        // permission state again.
        if (!isStarted.get()) {
            // The identity hash lets start and stop log lines be matched to the same listener
            // object.
            Logger.log(TAG, "start pedometer ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            pedometerSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    fun stopTracking() {
        if (isStarted.get()) {
            Logger.log(TAG, "stopTracking ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            pedometerSensor.unregisterListener(sensorListener)
            pedometerSensor.stop()
            isStarted.set(false)
        }
    }

    /**
     * Always reports RUNNING, whatever isStarted holds.
     */
    val status: TrackerStatus
        get() = TrackerStatus.RUNNING

    val type: String
        get() = trackerStep

    companion object {
        private const val TAG: String = "SHS#StepsDataTracker"
    }
}
