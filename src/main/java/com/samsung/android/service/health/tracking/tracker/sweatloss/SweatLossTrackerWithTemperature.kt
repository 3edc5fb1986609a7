/*
 * Feeds a sweat-loss estimator with data from two sensors: calorie, object and ambient
 * temperature, step-rate and heart-rate samples from a combined sensor, and heart-rate error flags
 * from an exercise heart-rate sensor. registerSensorListener attaches both observers, and they
 * forward data only while isExerciseStarted is set. Each feed method looks up the estimator keyed
 * by currentListener in dehydrationLibManagerMap and does nothing but log when none is found. In
 * auto-test mode the feed methods replace live values with the first entry of
 * testSweatLossTemperatureDataList, so readFromCsv must run before data arrives.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss

import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.android.service.health.base.config.FeatureManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossSensorData
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Tracker variant that also feeds skin and ambient temperature, taking its samples from the two
 * injected sensors.
 */
class SweatLossTrackerWithTemperature(
    val sweatLossSensorWithTemperature: Sensor<SweatLossSensorData>,
    val exerciseHrSensor: Sensor<ExerciseHrSensor>,
    featureManager: FeatureManager
) : BaseSweatLossTracker(featureManager) {

    companion object {
        private val TAG = "SHS#" + SweatLossTrackerWithTemperature::class.java.name
    }

    private val sweatLossSensorObserver: SensorListener<SweatLossSensorData> = object :
        SensorListener<SweatLossSensorData> {

        override fun onFlushCompleted() {
            LOG.i(TAG, "SweatLossSensor Flush Completed")
            // Completion of a flush on the combined sensor is the point where the algorithm runs
            // for the current listener.
            runDehydrationAlgorithm(currentListener, false)
        }

        override fun onDataReceived(sweatLossSensorData: SweatLossSensorData) {
            // Samples that arrive before the exercise-start flag is set are dropped, not buffered.
            if (isExerciseStarted.get()) {
                // All four feeds of one sample share that sample's timestamp, and calorie is
                // always fed first.
                feedCalorieData(sweatLossSensorData.calorie, sweatLossSensorData.timestamp)
                feedSkinTemperatureData(
                    sweatLossSensorData.objectTemperature,
                    sweatLossSensorData.ambientTemperature,
                    sweatLossSensorData.timestamp
                )
                feedSpmData(sweatLossSensorData.spmList, sweatLossSensorData.timestamp)
                feedBpmData(sweatLossSensorData.bpmList, sweatLossSensorData.timestamp)
            }
        }
    }
    private val exerciseHrSensorObserver: SensorListener<ExerciseHrSensor> =
        object : SensorListener<ExerciseHrSensor> {
            override fun onDataReceived(exerciseHrSensorData: List<ExerciseHrSensor>) {
                if (isExerciseStarted.get()) {
                    // Error flags are forwarded under the same exercise gate as the sensor
                    // samples.
                    feedHRFlag(exerciseHrSensorData)
                }
            }
        }

    /**
     * Holds the parsed test recording. readFromCsv leaves exactly one entry, and the feed methods
     * read index 0.
     */
    var testSweatLossTemperatureDataList = ArrayList<SweatLossSensorData>()

    override fun dehydrationLibInitialisation(
        listener: IDataUpdatedListener,
        userProfile: TrackerUserProfile?
    ) {
        super.dehydrationLibInitialisation(listener, userProfile)
        // With a null profile the base initialisation still runs, but the estimator is not
        // initialised here.
        userProfile?.let {
            // Gender 1 maps to flag 1. Any other value, including unknown codes, maps to 0.
            val genderFlag = if (userProfile.gender == 1) {
                1
            } else {
                0
            }
            // The init result is only logged, and later feeds run whatever it returned.
            val isInit = dehydrationLibManager.initEstimator(
                userProfile.weight,
                userProfile.height,
                genderFlag,
                userProfile.age,
                1
            )
            LOG.i(TAG, "DehydrationLibManager init: $isInit")
        }
    }

    override fun readFromCsv(userProfile: TrackerUserProfile) {
        // The test recording is chosen by the same gender code used for the estimator flag.
        val fileName = if (userProfile.gender == 1) {
            "res/raw/sweatlosstemp1.csv"
        } else {
            "res/raw/sweatlosstemp2.csv"
        }
        // Clearing first means repeated calls replace the recording instead of appending to it.
        testSweatLossTemperatureDataList.clear()

        val inputStream: InputStream? =
            this.javaClass.classLoader?.getResourceAsStream(fileName)
        BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
            val spmList = ArrayList<Float>()
            val bpmList = ArrayList<Int>()
            // The first line is the header
            var line = bufferedReader.readLine()
            // This skips the header, so line now holds the first data row.
            line = bufferedReader.readLine()
            // Columns 1 to 4 of the first data row alone supply the single entry's scalar values.
            var token = line.split(",")
            // Columns 5 and 6 of every row, up to the end or the first blank line, are collected.
            // For example, three data rows yield step-rate and heart-rate lists of size 3.
            while (line != null && line.isNotBlank()) {
                val dataToken = line.split(",")
                spmList.add(dataToken[5].toFloat())
                bpmList.add(dataToken[6].toInt())
                line = bufferedReader.readLine()
            }
            testSweatLossTemperatureDataList.add(
                SweatLossSensorData(
                    token[1].toLong(), token[2].toFloat(), token[3].toFloat(),
                    token[4].toFloat(),
                    spmList, bpmList
                )
            )
        }
    }

    private fun feedSpmData(spmList: List<Float>, time: Long) {
        // The array copy keeps the caller's list untouched when auto-test overwrites values.
        val spmData = spmList.toFloatArray()

        var timestamp = longArrayOf(time)
        LOG.i(TAG, "[feedSpmData] is called size : " + spmList.size)

        if (isAutoTestEnabled) {
            // The loop is bounded by the live list's size, and each slot is replaced by the
            // recorded value at the same index.
            for (index in 0 until spmList.size) {
                spmData[index] = testSweatLossTemperatureDataList[0].spmList[index]
            }
            timestamp[0] = testSweatLossTemperatureDataList[0].timestamp
        }

        // The estimator is looked up on each call, so a change of currentListener redirects later
        // samples.
        val dehydrationLibManager = dehydrationLibManagerMap[currentListener]

        dehydrationLibManager?.let {
            val result = dehydrationLibManager.accumulateData("spm", timestamp, spmData)

            LOG.i(TAG, "timestamp: " + timestamp[0] + ", spm: " + spmData[0] + ", result: " + result)
        }
    }

    private fun feedBpmData(bpmList: List<Int>, time: Long) {
        // Heart-rate integers become floats to match the float array accumulateData takes here.
        // For example, [72, 75] becomes [72.0, 75.0].
        var temp = bpmList.map { it.toFloat() }
        val bpmData = temp.toFloatArray()
        var timestamp = LongArray(1)
        timestamp[0] = time
        LOG.i(TAG, "[feedBpmData] is called size : " + bpmList.size)

        if (isAutoTestEnabled) {
            for (index in 0 until bpmList.size) {
                bpmData[index] = testSweatLossTemperatureDataList[0].bpmList[index].toFloat()
            }
            timestamp[0] = testSweatLossTemperatureDataList[0].timestamp
        }

        val dehydrationLibManager = dehydrationLibManagerMap[currentListener]

        dehydrationLibManager?.let {
            val result = dehydrationLibManager.accumulateData("bpm", timestamp, bpmData)

            LOG.i(TAG, " timestamp: " + timestamp[0] + ", bpm: " + bpmData[0] + " result: " + result)
        }
    }

    private fun feedSkinTemperatureData(
        objectTemperature: Float,
        ambientTemperature: Float,
        time: Long
    ) {
        LOG.i(TAG, "[feedSkinTemperatureData] is called")

        val objectTemperatureValue = floatArrayOf(objectTemperature)
        val ambientTemperatureValue = floatArrayOf(ambientTemperature)
        var timeStamp = longArrayOf(time)

        // Only the two temperatures are replaced in auto-test, and the live timestamp is kept.
        if (isAutoTestEnabled) {
            objectTemperatureValue[0] = testSweatLossTemperatureDataList[0].objectTemperature
            ambientTemperatureValue[0] = testSweatLossTemperatureDataList[0].ambientTemperature
        }

        val dehydrationLibManager = dehydrationLibManagerMap[currentListener]

        dehydrationLibManager?.let {
            // Ambient is fed before object temperature. Both log lines report the result of the
            // object call only.
            dehydrationLibManager.accumulateData("skinTemp_ambient", timeStamp, ambientTemperatureValue)
            val result = dehydrationLibManager.accumulateData("skinTemp_object", timeStamp, objectTemperatureValue)

            LOG.i(
                TAG,
                "timestamp: " + timeStamp[0] + ", ambientTemperature: " + ambientTemperatureValue[0] + " result: " + result
            )
            LOG.i(
                TAG,
                "timestamp: " + timeStamp[0] + ", objectTemperature: " + objectTemperatureValue[0] + " result: " + result
            )
        }
    }

    private fun feedCalorieData(calorie: Float, value: Long) {
        LOG.i(TAG, "[feedCalorieData] is called")

        var calorieData = floatArrayOf(calorie)
        var timestamp = longArrayOf(value)

        if (isAutoTestEnabled) {
            // In auto-test only the calorie value is replaced, and the live timestamp is kept.
            calorieData[0] = testSweatLossTemperatureDataList[0].calorie
        }

        val dehydrationLibManager = dehydrationLibManagerMap[currentListener]

        dehydrationLibManager?.let {
            val result = dehydrationLibManager.accumulateData("calorie", timestamp, calorieData)

            LOG.i(TAG, "timestamp: " + timestamp[0] + ", calorie: " + calorieData[0] + " result: " + result)
        }
    }

    private fun feedHRFlag(exerciseHrSensorData: List<ExerciseHrSensor>) {
        val hrFlagList = exerciseHrSensorData.map {
            it.flag
        }
        // The largest flag in the batch stands for the whole batch. For example, flags [0, 3, 1]
        // give 3, and a zero sweat-loss value is sent with flag 3 only if 3 is in
        // HR_ERROR_FLAG_LIST.
        val hrErrorFlag: Int = hrFlagList.max()
        if (HR_ERROR_FLAG_LIST.contains(hrErrorFlag)) {
            sendSweatLossData(currentListener, 0f, hrErrorFlag)
        }
    }

    override fun registerSensorListener() {
        // The isStarted guard makes repeated calls register the observers only once.
        if (!isStarted.get()) {
            LOG.i(
                TAG,
                "start sweatLoss " + Integer.toHexString(
                    System.identityHashCode(sweatLossSensorObserver)
                )
            )
            sweatLossSensorWithTemperature.registerListener(sweatLossSensorObserver)
            exerciseHrSensor.registerListener(exerciseHrSensorObserver)
            // The exercise type is set on the heart-rate sensor after its observer is attached.
            exerciseHrSensor.setExerciseType(typeExercise)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        // Stopping also clears the exercise gate, so after a restart no data is fed until the
        // exercise is marked started again.
        if (isStarted.get()) {
            LOG.i(
                TAG,
                "stop sweatLoss " + Integer.toHexString(
                    System.identityHashCode(sweatLossSensorObserver)
                )
            )
            sweatLossSensorWithTemperature.unregisterListener(sweatLossSensorObserver)
            exerciseHrSensor.unregisterListener(exerciseHrSensorObserver)
            isStarted.set(false)
            isExerciseStarted.set(false)
        }
    }

    override fun flushBeforeStop() {
        // Only the combined sensor is flushed, because its observer's onFlushCompleted is what
        // runs the algorithm.
        sweatLossSensorWithTemperature.flushSensor()
    }
}
