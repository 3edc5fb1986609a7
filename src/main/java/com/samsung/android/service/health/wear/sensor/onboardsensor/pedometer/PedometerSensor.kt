/*
 * Turns pedometer hardware events into StepSensorData records. onSensorDataReceived keeps only
 * pedometer-type events and runs storePedometerData in a new coroutine on sensorDispatcher. An
 * event with loggingCount zero becomes one record stamped with the current wall clock. A batched
 * event is unpacked from parallel per-field lists in processStepData, sorted by timestamp,
 * screened by sensorDataErrorChecker and posted in order. flushSensor is separate: it sends a
 * flush request through a runtime attribute.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.pedometer

import android.util.Log
import com.samsung.android.hardware.sensormanager.SemPedometerSensorAttribute
import com.samsung.android.hardware.sensormanager.SemPedometerSensorEvent
import com.samsung.android.hardware.sensormanager.SemSensorEvent
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.InternalSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.StepSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class PedometerSensor(mySensorManager: ISensorManager): InternalSensor<StepSensorData>(mySensorManager) {

    /**
     * This type id also filters incoming events in onSensorDataReceived, so changing it changes
     * which events are accepted.
     */
    override fun getSensorType(): Int = 1

    override fun onSensorStarted() {
        LOG.i(TAG, "[onSensorStarted] TYPE_PEDOMETER:${getSensorType()}")
    }

    override fun onSensorDataReceived(sensorEvent: SemSensorEvent?) {
        // Null and other-type events are dropped here, so the cast below only sees events reported
        // with the pedometer type.
        if(null == sensorEvent) return
        if (sensorEvent.type != getSensorType()) return
        // Each event gets its own scope on sensorDispatcher, so the conversion runs off the thread
        // that delivered the event.
        CoroutineScope(sensorDispatcher).launch{
            storePedometerData(sensorEvent as SemPedometerSensorEvent)
        }
    }

    override fun flushSensor() {
        // A new attribute is built on every call, marked with flush, and then handed to
        // setRuntimeSensorAttribute.
        val mySensorAttribute = SemPedometerSensorAttribute()
        mySensorAttribute.flush()
        LOG.i(TAG, "flush attribute called for Pedometer Sensor")
        setRuntimeSensorAttribute(mySensorAttribute)
    }

    fun storePedometerData(wearPedometer: SemPedometerSensorEvent) {
        // A zero loggingCount marks a single live sample. Its scalar diff fields are used, the
        // time is the moment of processing rather than a sensor timestamp, and
        // sensorDataErrorChecker is not applied on this path.
        if (wearPedometer.loggingCount == 0) {
            LOG.i(TAG, "storePedometerData -- " +
                    wearPedometer.totalStepCount + " , " +
                    wearPedometer.totalStepCountDiff + " , " +
                    wearPedometer.runStepCountDiff + " , " +
                    wearPedometer.walkStepCountDiff + ", " +
                    wearPedometer.calorieDiff + ",  " +
                    wearPedometer.distanceDiff )
            var myData = StepSensorData()
            myData.time = System.currentTimeMillis()
            myData.distance = wearPedometer.distanceDiff.toFloat()
            myData.setSpeed(wearPedometer.speed.toFloat())
            myData.calorie = wearPedometer.calorieDiff.toFloat()
            // The Long step diffs are narrowed with toInt to fit the record's fields.
            myData.totalStep = wearPedometer.totalStepCountDiff.toInt()
            myData.runStep = wearPedometer.runStepCountDiff.toInt()
            myData.walkStep = wearPedometer.walkStepCountDiff.toInt()
            postValue(myData)
        } else {
            // Otherwise the event carries loggingCount samples, and index i of each list belongs
            // to sample i.
            val arraySize: Int = wearPedometer.getLoggingCount()
            val timestamp = wearPedometer.getTimestampList()
            val distanceDiff = wearPedometer.getDistanceDiffList()
            val speed = wearPedometer.getSpeedDiffList()
            val calorieDiff = wearPedometer.getCalorieDiffList()
            val totalStepCntDiff = wearPedometer.getTotalStepCountDiffList()
            val walkFlatStepCntDiff = wearPedometer.getWalkStepCountDiffList()
            val runFlatStepCntDiff = wearPedometer.getRunStepCountDiffList()
            LOG.i(TAG, "storePedometerData CHECK -- " + wearPedometer.totalStepCount + " , " + wearPedometer.loggingCount)
            processStepData(arraySize, timestamp, distanceDiff, speed, calorieDiff, totalStepCntDiff, walkFlatStepCntDiff, runFlatStepCntDiff)
        }
    }

    fun processStepData(
        arraySize: Int,
        timestamp: LongArray?,
        distanceDiffArray: DoubleArray?,
        speedArray: DoubleArray?,
        calorieDiffArray: DoubleArray?,
        totalStepDiffArray: LongArray?,
        walkFlatStepCntDiffArray: LongArray?,
        runFlatStepCntDiffArray: LongArray?
    ) {
        LOG.i(TAG, "[Diff] arraySize : $arraySize")
        // A zero or negative size posts nothing. Each non-null list is expected to hold at least
        // arraySize entries.
        if (arraySize > 0) {
            // A missing list is only logged. The matching field keeps its StepSensorData default
            // in every sample, and the other fields are still filled.
            if (timestamp == null)
                LOG.e(TAG, "[Diff] timestamp is null")
            if (distanceDiffArray == null)
                LOG.e(TAG, "[Diff] distanceDiffArray is null")
            if (speedArray == null)
                LOG.e(TAG, "[Diff] speedArray is null")
            if (calorieDiffArray == null)
                LOG.e(TAG, "[Diff] calorieDiffArray is null")
            if (totalStepDiffArray == null)
                LOG.e(TAG, "[Diff] totalStepDiffArray is null")
            if (walkFlatStepCntDiffArray == null)
                LOG.e(TAG, "[Diff] walkFlatStepCntDiffArray is null")
            if (runFlatStepCntDiffArray == null)
                LOG.e(TAG, "[Diff] runFlatStepCntDiffArray is null")

            var stepList: ArrayList<StepSensorData> = ArrayList<StepSensorData>()
            for (index in 0 until arraySize) {
                var stepData = StepSensorData()
                if (timestamp != null) {
                    stepData.time = timestamp[index]
                }
                if (distanceDiffArray != null) {
                    stepData.distance = distanceDiffArray[index].toFloat()
                }
                if (speedArray != null) {
                    stepData.setSpeed(speedArray[index].toFloat())
                }
                if (calorieDiffArray != null) {
                    stepData.calorie = calorieDiffArray[index].toFloat()
                }
                if (totalStepDiffArray != null) {
                    stepData.totalStep = totalStepDiffArray[index].toInt()
                }
                if (walkFlatStepCntDiffArray != null) {
                    stepData.walkStep = walkFlatStepCntDiffArray[index].toInt()
                }
                if (runFlatStepCntDiffArray != null) {
                    stepData.runStep = runFlatStepCntDiffArray[index].toInt()
                }
                LOG.i(TAG, "check index = $index, ${stepData.totalStep}")
                stepList.add(stepData)
            }
            // sortBy is stable, so samples with equal timestamps keep their sensor order, and
            // posting below goes oldest first.
            if (stepList.size > 1) {
                stepList.sortBy { it.time }
            }
            val checkStepList: ArrayList<StepSensorData> = ArrayList<StepSensorData>()
            for (index in stepList) {
                // Filtering after sorting keeps the surviving samples in time order. For example,
                // for three samples where the middle one has totalStep 300, only the first and
                // third are posted.
                if (sensorDataErrorChecker(index)) {
                    checkStepList.add(index)
                }
            }

            for (index in checkStepList) {
                postValue(index)
            }
        }
    }

    // Rejects implausible step counts and samples more than three hours away from now
    fun sensorDataErrorChecker(wearStepData: StepSensorData): Boolean {
        // The limit is inclusive: a totalStep of 270 is rejected, while 269 goes on to the time
        // check.
        if (wearStepData.totalStep >= 270) {
            val countString: String =
                "[S_ERR]_" + wearStepData.totalStep + "_" + wearStepData.time
            Log.e(TAG, countString)
            return false
        }
        val currentTime: Long = System.currentTimeMillis()
        // abs rejects timestamps too far in the past or in the future. The limit is 180*60*1000 =
        // 10,800,000 ms.
        val diffTimeStamp: Long = abs(currentTime - wearStepData.time)
        if (diffTimeStamp > 180 * 60 * 1000) {
            val errString: String =
                "[S_ERR]_" + currentTime + "_" + wearStepData.time + "_" + wearStepData.totalStep
            Log.e(TAG, errString)
            return false
        }
        return true
    }

    companion object {
        @JvmField
        val TAG: String = "SHS#" + PedometerSensor::class.java.simpleName
    }
}
