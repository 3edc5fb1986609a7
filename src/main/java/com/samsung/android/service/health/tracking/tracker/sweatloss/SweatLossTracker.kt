/*
 * Collects accelerometer, thermistor, heart-rate and step-rate samples during an exercise and
 * feeds them, per listener, into a dehydration library manager kept in the base class maps. The
 * two sensor observers drop batches until the exercise has started, filter each batch against
 * currTime, hand it to a feed method, and report sensor or library error flags through
 * sendSweatLossData. Each sensor's flush completion increments a shared counter, and the algorithm
 * runs once two completions have been counted. The lateinit sensors must be assigned before
 * registerSensorListener, and unregisterSensorListener clears both started flags so that later
 * batches are ignored. In auto-test mode, acceleration and temperature come from values loaded by
 * readFromCsv instead of the hardware.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.hardware.sensormanager.SemHrSensorParam
import com.samsung.android.os.SemTemperatureManager
import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.dehydration.DehydrationLibManager

import com.samsung.android.service.health.base.config.FeatureManager

import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor

import java.io.BufferedReader
import java.io.InputStreamReader

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.ExerciseHrSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SweatLossData

class SweatLossTracker(featureManager: FeatureManager) : BaseSweatLossTracker(featureManager) {

    companion object {
        private val TAG = "SHS#${SweatLossTracker::class.java.name}"
    }

    /**
     * Both sensors are lateinit, so registering, flushing or unregistering before they are
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sweatLossSensor: Sensor<SweatLossData>
    lateinit var exerciseHrSensor: Sensor<ExerciseHrSensor>

    /**
     * Cursor into testAccDataList used in auto-test mode; it wraps to 0 at the end of the list and
     * is reset by readFromCsv.
     */
    private var testAccIndex = 0
    /**
     * Fixed thermistor temperature used in auto-test mode, chosen by gender in readFromCsv.
     */
    private var testTempAp = 0f
    var testAccDataList: ArrayList<SweatLossData> = arrayListOf()

    /**
     * [SensorListener] for [SweatLossData].
     * This listener is called whenever the sweat loss sensor sends data,
     * or whenever its flush operation is completed.
     */
    private val sweatLossSensorObserver = object : SensorListener<SweatLossData> {
        override fun onFlushCompleted() {
            LOG.i(TAG, "SweatLossSensor Flush Completed")
            updateFlushCompleted()
        }

        // Batches that arrive before the exercise starts, or after unregisterSensorListener clears
        // the flag, are discarded.
        override fun onDataReceived(sensorDataList: List<SweatLossData>) {
            if (isExerciseStarted.get()) {
                val filteredList = getFilteredData(sensorDataList)
                feedAccAndThermistorData(filteredList)
            }
        }
    }

    /**
     * [SensorListener] for [ExerciseHrSensor].
     * This listener is called whenever the exercise HR sensor sends data,
     * or whenever its flush operation is completed.
     */
    private val exerciseHrSensorObserver = object : SensorListener<ExerciseHrSensor> {
        override fun onFlushCompleted() {
            LOG.i(TAG, "ExerciseHrSensor Flush Completed")
            updateFlushCompleted()
        }

        override fun onDataReceived(sensorDataList: List<ExerciseHrSensor>) {
            if (isExerciseStarted.get()) {
                val filteredList = getFilteredHrData(sensorDataList)
                // The raw list is passed as well, because the error flag check reads the
                // unfiltered batch even when filtering leaves nothing.
                feedHrData(sensorDataList, filteredList)
            }
        }
    }

    /**
     * Splits the batch into parallel per-axis arrays that share one timestamp array, then adds one
     * thermistor reading stamped with the current wall-clock time. A sensor error flag takes
     * precedence over a library error. ret holds only the result of the accZ call, and it stays 0
     * when no manager is registered for currentListener.
     */
    private fun feedAccAndThermistorData(filteredData: List<SweatLossData>) {
        LOG.i(TAG, "[feedSweatLossAndThermistorData] is called size : ${filteredData.size}")
        if (filteredData.isEmpty()) {
            LOG.i(TAG, "SweatLoss Filtered list empty")
            return
        }
        val accXValue = filteredData.map { it.accX.toFloat() }.toFloatArray()
        val accYValue = filteredData.map { it.accY.toFloat() }.toFloatArray()
        val accZValue = filteredData.map { it.accZ.toFloat() }.toFloatArray()
        val timeStamp = filteredData.map { it.timestamp }.toLongArray()
        var ret = 0
        // The list is sorted by timestamp, so this is the flag of the earliest sample. first()
        // throws on an empty list, so an empty batch returns early above.
        val lastFlag = filteredData.map { it.flag }.first()

        // In auto-test mode each sample is replaced by the next CSV row in a cycle; with 3 rows
        // and the index at 2, a batch of 2 uses rows 2 then 0. At least one row must already be
        // loaded, or the indexing throws.
        for (index in filteredData.indices) {
            if (isAutoTestEnabled) {
                accXValue[index] = testAccDataList[testAccIndex].accX.toFloat()
                accYValue[index] = testAccDataList[testAccIndex].accY.toFloat()
                accZValue[index] = testAccDataList[testAccIndex].accZ.toFloat()
                testAccIndex++
                if (testAccIndex >= testAccDataList.size) testAccIndex = 0
            } else {
                // Outside test mode, the raw integer readings are scaled by a fixed factor before
                // they reach the library.
                accXValue[index] *= 0.0023950562f
                accYValue[index] *= 0.0023950562f
                accZValue[index] *= 0.0023950562f
            }
        }

        val dehydrationMgr: DehydrationLibManager? = dehydrationLibManagerMap[currentListener]
        dehydrationMgr?.let {
            ret = it.accumulateData("accX", timeStamp, accXValue)
            LOG.i(
                TAG,
                "timestamp: ${timeStamp[0]}, accX: " + accXValue[0] + " result: $ret"
            )

            ret = it.accumulateData("accY", timeStamp, accYValue)
            LOG.i(
                TAG,
                "timestamp: ${timeStamp[0]}, accY: " + accYValue[0] + " result: $ret"
            )

            ret = it.accumulateData("accZ", timeStamp, accZValue)
            LOG.i(
                TAG,
                "timestamp: ${timeStamp[0]}, accZ: " + accZValue[0] + " result: $ret"
            )
        }

        // A sensor error flag is forwarded as the status with a zero value; only when the flag is
        // not an error is the library result checked, and it is reported as -2.
        if (SWEAT_LOSS_ERROR_FLAG_LIST.contains(lastFlag)) {
            sendSweatLossData(currentListener, 0f, lastFlag)
        } else if (LIB_ERROR_FLAG_LIST.contains(ret))
            sendSweatLossData(currentListener, 0f, -2)

        // The thermistor is read once per batch, whatever the batch size. The raw value is divided
        // by 10, so 315 becomes 31.5.
        val thermistor = SemTemperatureManager.getThermistor(0)

        thermistor?.let {
            var thermistorData = floatArrayOf(it.temperature.toFloat() / 10)
            if (isAutoTestEnabled) {
                thermistorData = floatArrayOf(testTempAp)
            }
            // This timestamp array shadows the batch timestamps, so the temperature sample carries
            // the time of reading rather than a sensor time.
            val timeStamp = longArrayOf(System.currentTimeMillis())

            val dehydrationMgr: DehydrationLibManager? = dehydrationLibManagerMap[currentListener]
            dehydrationMgr?.let { mgr ->
                val ret = mgr.accumulateData("temp_ap", timeStamp, thermistorData)

                LOG.i(
                    TAG,
                    "timestamp: ${timeStamp[0]}, temp_ap: ${thermistorData[0]} result: $ret"
                )
            }
        } ?: LOG.w(TAG, "[feedSweatLossAndThermistorData] thermistor is null")
    }

    /**
     * Accumulates bpm only when filtering kept samples, but always checks the flag of the first
     * unfiltered sample. The flags that the filter rejects still reach the listener as error
     * statuses.
     */
    private fun feedHrData(
        unfilteredData: List<ExerciseHrSensor>,
        filteredData: List<ExerciseHrSensor>
    ) {
        var ret = 0
        if (filteredData.isNotEmpty()) {
            val bpmValue = filteredData.map { it.bpm.toFloat() }.toFloatArray()
            val timeStamp = filteredData.map { it.timestamp }.toLongArray()

            dehydrationLibManagerMap[currentListener]?.let {
                ret = it.accumulateData("bpm", timeStamp, bpmValue)
                LOG.i(
                    TAG,
                    "feedHrData timestamp size : ${timeStamp.size}, bpm size : ${bpmValue.size} result: $ret"
                )
            }
        } else {
            LOG.i(TAG, "HR Filtered list empty")
        }

        val lastFlag = unfilteredData.map { it.flag }.first()
        if (HR_ERROR_FLAG_LIST.contains(lastFlag)) {
            sendSweatLossData(currentListener, 0f, lastFlag)
        } else if (LIB_ERROR_FLAG_LIST.contains(ret))
            sendSweatLossData(currentListener, 0f, -2)
    }

    /**
     * Truncates to the shorter of the two arrays before accumulating; 5 values with 4 timestamps
     * yields 4 pairs.
     */
    private fun feedSpmData(data: FloatArray, timeStamp: LongArray) {
        val size = data.size.coerceAtMost(timeStamp.size)
        val timeTmp = LongArray(size)
        val dataTmp = FloatArray(size)
        LOG.i(TAG, "feedSpmData " + data.size + "  " + timeStamp.size)

        for (i in 0 until size) {
            timeTmp[i] = timeStamp[i]
            dataTmp[i] = data[i]
        }

        dehydrationLibManagerMap[currentListener]?.let {
            val ret = it.accumulateData("spm", timeTmp, dataTmp)

            LOG.i(
                TAG,
                "timestamp: ${timeStamp[0]}, spm: " + data[0] + " result: $ret"
            )
        }
    }

    /**
     * Keeps the entries of [list] that are not older than the current time,
     * drops entries with a repeated timestamp and sorts them by timestamp.
     */
    private fun getFilteredData(list: List<SweatLossData>): List<SweatLossData> =
        list.filter { it.timestamp >= currTime }.distinctBy { it.timestamp }.sortedBy { it.timestamp }

    /**
     * Removes the dehydration library manager and the user profile kept for [listener].
     */
    private fun removeListeners(listener: IDataUpdatedListener) {
        dehydrationLibManagerMap.remove(listener)
        userProfileMap.remove(listener)
    }

    /**
     * Pairing is by count, not by sensor. Calls 1 and 2 run the algorithm on call 2 and reset the
     * counter, even if both completions came from the same sensor.
     */
    private fun updateFlushCompleted() {
        flushCounter = flushCounter + 1
        if (flushCounter == 2) {
            flushCounter = 0
            runDehydrationAlgorithm(currentListener, false)
        }
    }

    /**
     * The base initialisation runs first. With a profile, gender 1 maps to 1 and any other value
     * maps to 0 before initEstimator is called on the base manager. A null profile skips estimator
     * initialisation.
     */
    override fun dehydrationLibInitialisation(
        listener: IDataUpdatedListener,
        sweatLossUserProfile: TrackerUserProfile?
    ) {
        super.dehydrationLibInitialisation(listener, sweatLossUserProfile)
        sweatLossUserProfile?.let { profile ->
            val gender: Int =
                if (profile.gender == 1) 1 else 0

            val ret = dehydrationLibManager.initEstimator(
                profile.weight,
                profile.height,
                gender,
                profile.age,
                0
            )

            LOG.i(TAG, "DehydrationLibManager init: $ret")
        }
    }

    /**
     * Each completion comes back through the observers to updateFlushCompleted, which runs the
     * algorithm with false once both flushes are counted.
     */
    override fun flushBeforeStop() {
        sweatLossSensor.flushSensor()
        exerciseHrSensor.flushSensor()
    }

    /**
     * Kept samples are not older than currTime and are either FIND_HR, or LOW_RELIABILITY with bpm
     * above 0; because && binds tighter than ||, the bpm check applies only to the LOW_RELIABILITY
     * case. The first sample per timestamp is kept, and the result is sorted in ascending order.
     */
    fun getFilteredHrData(hrList: List<ExerciseHrSensor>): List<ExerciseHrSensor> =
        hrList.filter {
            (it.timestamp >= currTime &&
                (it.flag == SemHrSensorParam.Flag.FIND_HR.value ||
                    it.flag == SemHrSensorParam.Flag.LOW_RELIABILITY.value && it.bpm > 0))
        }.distinctBy { it.timestamp }.sortedBy { it.timestamp }

    /**
     * Loads replay data from a gender-selected classpath CSV. The header line is skipped, and
     * columns 2 to 4 are parsed as floats, truncated to Int, and passed as the last three
     * SweatLossData arguments. The list is cleared first, so repeated calls do not append.
     */
    override fun readFromCsv(userProfile: TrackerUserProfile) {
        testAccIndex = 0
        var location = ""
        if (userProfile.gender == 1) {
            location = "res/raw/acc1.csv"
            testTempAp = 30f
        } else {
            location = "res/raw/acc2.csv"
            testTempAp = 29.85f
        }

        testAccDataList.clear()
        BufferedReader(
            InputStreamReader(SweatLossTracker::class.java.classLoader?.getResourceAsStream(location))
        ).use { reader ->
            var line: String?
            // The first line is the CSV header
            reader.readLine()

            while (reader.readLine().also { line = it } != null) {
                val tokens = line!!.split(",").toTypedArray()
                testAccDataList.add(
                    SweatLossData(
                        0,
                        0,
                        tokens[2].toFloat().toInt(),
                        tokens[3].toFloat().toInt(),
                        tokens[4].toFloat().toInt()
                    )
                )
            }
        }
    }

    /**
     * The isStarted guard stops a second call from registering the observers twice. The exercise
     * type is set after the HR observer is registered.
     */
    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.i(
                TAG,
                "start sweatLoss " + Integer.toHexString(System.identityHashCode(sweatLossSensorObserver))
            )
            sweatLossSensor.registerListener(sweatLossSensorObserver)
            LOG.i(
                TAG,
                "start exerciseHr " + Integer.toHexString(System.identityHashCode(exerciseHrSensorObserver))
            )
            exerciseHrSensor.registerListener(exerciseHrSensorObserver)
            exerciseHrSensor.setExerciseType(typeExercise)

            isStarted.set(true)
        }
    }

    /**
     * Only "SPM" is handled; other data types, and any data sent before the exercise starts, are
     * silently ignored.
     */
    override fun setExerciseData(dataType: String, data: FloatArray, timestamp: LongArray) {
        if (isExerciseStarted.get())
            when (dataType) {
                "SPM" -> {
                    if (data.isNotEmpty()) {
                        feedSpmData(data, timestamp)
                    } else {
                        LOG.i(TAG, "SPM Data is empty")
                    }
                }
            }
    }

    /**
     * Clearing isExerciseStarted here also makes any already-queued callbacks drop their batches.
     */
    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.i(
                TAG,
                "stop sweatLoss " + Integer.toHexString(System.identityHashCode(sweatLossSensorObserver))
            )
            sweatLossSensor.unregisterListener(sweatLossSensorObserver)
            LOG.i(
                TAG,
                "stop exerciseHr " + Integer.toHexString(System.identityHashCode(exerciseHrSensorObserver))
            )
            exerciseHrSensor.unregisterListener(exerciseHrSensorObserver)

            isStarted.set(false)
            isExerciseStarted.set(false)
        }
    }

    override fun unsetEventListener(
        listener: IDataUpdatedListener,
        trackerType: String,
        appId: String
    ) {
        // The base class handles unregistration first, and then the per-listener manager and
        // profile are dropped.
        super.unsetEventListener(listener, trackerType, appId)
        removeListeners(listener)
    }
}
