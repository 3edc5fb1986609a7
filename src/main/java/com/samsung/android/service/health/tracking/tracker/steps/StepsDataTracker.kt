/*
 * Stores pedometer readings in the health database while tracking is on. startTracking registers a
 * private listener on pedometerSensor, each single reading that listener receives goes through
 * setSensorDataToDatabase, and readings with steps are turned into one RawPedometerValue each and
 * written on the RxJava io scheduler. stopTracking unregisters the listener and stops the sensor.
 * pedometerSensor must be assigned before either call, and isStarted keeps repeated start or stop
 * calls from registering or unregistering twice.
 */
package com.samsung.android.service.health.tracking.tracker.steps

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import com.samsung.android.service.health.tracking.tracker.common.TrackerStatus
import com.samsung.android.service.health.base.contract.InternalDataRequestHandler
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerValue
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class StepsDataTracker(
    private val context: Context,
    private val internalDataRequestHandler: InternalDataRequestHandler,
) {
    private val isStarted = AtomicBoolean(false)
    /**
     * Must be set before startTracking or stopTracking is called, or the lateinit access throws.
     */
    lateinit var pedometerSensor: Sensor<StepSensorData>

    private val trackerStep: String = "TRACKER_STEP"

    /**
     * Only logs whether ACTIVITY_RECOGNITION is granted; tracking starts either way.
     */
    private fun checkingDeviceStatus() {
        val permissionResult = ContextCompat.checkSelfPermission(context, ACTIVITY_RECOGNITION)
        if (permissionResult == PERMISSION_GRANTED) {
            LOG.d(TAG, "[QOSP] ACTIVITY_RECOGNITION : PERMISSION_GRANTED.")
        } else {
            LOG.d(TAG, "[QOSP] ACTIVITY_RECOGNITION : PERMISSION_DENIED.")
        }
    }

    fun setSensorDataToDatabase(data: StepSensorData) {
        // Only readings with neither walking nor running steps are dropped. A reading with only
        // running steps is still stored, with its run steps and its count of all steps.
        if (data.walkStep == 0 && data.runStep == 0) {
            LOG.d(TAG, "Zero steps skip...")
            return
        }
        insertDataToDB(data)
    }

    /**
     * The write runs on the io scheduler, and its outcome is only logged, so callers get no result
     * and a failed write is not retried.
     */
    private fun insertDataToDB(stepSensor: StepSensorData) {
        // insert DB
        internalDataRequestHandler.replaceRawPedometerData(
            arrayListOf(generateRawData(stepSensor)),
        ).subscribeOn(Schedulers.io())
            .subscribe({
                LOG.d(TAG, "inserted in DB")
            }, {
                LOG.d(TAG, "failed to inserted in DB ${it.message}")
            })
    }

    /**
     * The stored row takes totalStep and runStep but not walkStep, and calorie and distance are
     * widened to Double; for example walkStep 30 and runStep 10 store runStep 10 and whatever
     * totalStep the reading carries.
     */
    private fun generateRawData(sensorData: StepSensorData): RawPedometerValue {
        return RawPedometerValue(
            sensorData.time,
            sensorData.totalStep,
            sensorData.runStep,
            sensorData.calorie.toDouble(),
            sensorData.distance.toDouble(),
        )
    }

    private val sensorListener = object : SensorListener<StepSensorData> {
        // Batched readings are ignored, so only readings delivered one at a time reach the
        // database.
        override fun onDataReceived(sensorDataList: List<StepSensorData>) {
            // no-op
        }

        override fun onDataReceived(sensorData: StepSensorData) {
            setSensorDataToDatabase(sensorData)
        }
    }

    fun startTracking() {
        checkingDeviceStatus()
        if (!isStarted.get()) {
            LOG.d(TAG, "start pedometer ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            pedometerSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    fun stopTracking() {
        if (isStarted.get()) {
            LOG.d(TAG, "stopTracking ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            pedometerSensor.unregisterListener(sensorListener)
            pedometerSensor.stop()
            isStarted.set(false)
        }
    }

    /**
     * Reports RUNNING whether or not tracking has been started.
     */
    val status: TrackerStatus
        get() = TrackerStatus.RUNNING

    val type: String
        get() = trackerStep

    companion object {
        private const val TAG: String = "SHS#StepsDataTracker"
    }
}
