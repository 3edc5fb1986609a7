/*
 * Base for trackers that estimate sweat loss during an exercise and post the result to a
 * registered listener. setEventListener records each listener's user profile, a "START" exercise
 * state builds a DehydrationLibManager for that listener and makes it current, and a "STOP" state
 * hands off to the subclass's flushBeforeStop. runDehydrationAlgorithm asks a listener's manager
 * for a prediction, picks the value and status to send, posts one data point holding both, and
 * releases the estimator. isExerciseStarted is shared between these paths: start sets it, and
 * every run of the algorithm clears it first.
 */
package com.samsung.android.service.health.tracking.tracker.sweatloss

import com.samsung.android.hardware.sensormanager.SemHrSensorParam
import com.samsung.android.hardware.sensormanager.SemSweatLossSensorParam
import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.dehydration.DehydrationLibManager
import com.samsung.android.service.health.base.config.FeatureManager
import com.samsung.android.service.health.base.util.LOG
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSweatLossTracker(var featureManager: FeatureManager) : BaseTracker() {
    val isStarted = AtomicBoolean(false)
    val isExerciseStarted = AtomicBoolean(false)
    /**
     * Keyed by listener so each client has its own estimator; entries are removed only when the
     * listener is unset.
     */
    val dehydrationLibManagerMap = ConcurrentHashMap<IDataUpdatedListener, DehydrationLibManager>()
    val userProfileMap = ConcurrentHashMap<IDataUpdatedListener, TrackerUserProfile>()
    var isAutoTestEnabled: Boolean = false
    var flushCounter: Int = 0
    /**
     * Set by start; reading it before any "START" throws because it is lateinit.
     */
    lateinit var currentListener: IDataUpdatedListener
    lateinit var dehydrationLibManager: DehydrationLibManager
    var currTime: Long = 0
    lateinit var typeExercise: String

    companion object {
        const val SWEAT_LOSS_DEFAULT = 0.0f
        const val NO_ERROR = 0
        private const val LIB_ERROR_FLAG = 4
        const val AUTO_ENDED = -4
        const val UNKNOWN_ERROR = -2
        private val TAG = "SHS#" + BaseSweatLossTracker::class.java.name
        val LIB_ERROR_FLAG_LIST = listOf(LIB_ERROR_FLAG)
        val HR_ERROR_FLAG_LIST = listOf(
            SemHrSensorParam.Flag.LOW_RELIABILITY.value,
            SemHrSensorParam.Flag.VERYLOW_RELIABILITY.value,
            SemHrSensorParam.Flag.DETACHED.value,
        )
        val SWEAT_LOSS_ERROR_FLAG_LIST =
            listOf(SemSweatLossSensorParam.ValidFlag.LOW_ACCURACY.value)
        private const val SH_SENSITIVITY_ACC = 4095.9375f
        private const val SH_GRAVITY = 9.81f
        /**
         * Multiplying a raw count by this gives count × 9.81 / 4095.9375, so a raw 4095.9375
         * becomes 9.81 and a raw 1 becomes about 0.002395.
         */
        const val SH_CONVERT_ACC = SH_GRAVITY.div(SH_SENSITIVITY_ACC)
    }

    fun sendSweatLossData(
        listener: IDataUpdatedListener,
        sweatLossValue: Float, errorStatus: Int,
    ) {
        LOG.i(TAG, "sendSweatLossData " + " SweatLoss: " + sweatLossValue + " status: " + errorStatus)
        postData(
            listener, covertRawDataToDataPoint(
                sweatLossValue, errorStatus,
            ),
        )
    }

    /**
     * Builds exactly one point, stamped with the current wall-clock time rather than the time of
     * the sensor data.
     */
    private fun covertRawDataToDataPoint(value: Float, status: Int): List<ServiceDataPoint> {
        return listOf(
            TrackerDataHelper.createDataPoint(
                System.currentTimeMillis(), getServiceValueList(value, status),
            ),
        )
    }

    /**
     * Order matters to readers of the point: the sweat loss value comes first and the status
     * second.
     */
    private fun getServiceValueList(value: Float, status: Int): List<ServiceValue> {
        return listOf(
            TrackerDataHelper.createValue(value),
            TrackerDataHelper.createValue(status),
        )
    }

    private fun removeListeners(dataListener: IDataUpdatedListener) {
        dehydrationLibManagerMap.remove(dataListener)
        userProfileMap.remove(dataListener)
    }

    abstract fun flushBeforeStop()
    abstract fun readFromCsv(trackerUserProfile: TrackerUserProfile)

    /**
     * Initialises first so the map already holds this listener when the size check runs. Because
     * runDehydrationAlgorithm clears isExerciseStarted, only the first other listener reached
     * while an exercise is running gets a final AUTO_ENDED result here, and the other managers
     * stay in the map.
     */
    private fun start(dataListener: IDataUpdatedListener) {
        dehydrationLibInitialisation(dataListener, userProfileMap[dataListener])
        currentListener = dataListener
        if (dehydrationLibManagerMap.size > 1) {
            for (listener in dehydrationLibManagerMap.keys) {
                if (listener != dataListener) stopWithoutFlush(listener)
            }
            LOG.i(TAG, "dehydrationLibManagerMap size : " + dehydrationLibManagerMap.size)
        }
        currTime = System.currentTimeMillis()
        isExerciseStarted.set(true)
    }

    /**
     * Ignores which listener sent "STOP"; the subclass decides what to flush, and nothing happens
     * if no exercise is running.
     */
    private fun stop() {
        if (isExerciseStarted.get()) flushBeforeStop()
    }

    private fun stopWithoutFlush(dataListener: IDataUpdatedListener) {
        if (isExerciseStarted.get()) runDehydrationAlgorithm(dataListener, isLastFlush = true)
    }

    /**
     * Initialize Dehydration Library Manager
     */
    open fun dehydrationLibInitialisation(
        listener: IDataUpdatedListener,
        trackerUserProfile: TrackerUserProfile?,
    ) {
        LOG.i(TAG, "dehydrationInitialisation dataListener: $listener")
        // A new manager replaces any earlier one stored for the same listener, and the shared
        // dehydrationLibManager field always points at the latest one.
        dehydrationLibManager = DehydrationLibManager()
        LOG.i(TAG, "dehydration Lib version : ${dehydrationLibManager.modelVersion}")
        dehydrationLibManagerMap[listener] = dehydrationLibManager
    }

    /**
     * isExerciseStarted is cleared even when the listener has no manager, in which case nothing is
     * sent. For example, isLastFlush true sends the computed loss with AUTO_ENDED (-4) whatever
     * the update status was. With isLastFlush false, an update status of 3 sends 0.0 with status
     * 3, and status 0 sends the computed loss with 0.
     */
    fun runDehydrationAlgorithm(listener: IDataUpdatedListener, isLastFlush: Boolean) {
        isExerciseStarted.set(false)
        dehydrationLibManagerMap[listener]?.let {
            val updateStatus = it.updatePrediction()
            LOG.i(TAG, "runDehydrationAlgorithm status : $updateStatus")
            val sweatLoss = it.sweatLoss
            LOG.i(TAG, "runDehydrationAlgorithm sweat loss value : $sweatLoss")
            if (isLastFlush) sendSweatLossData(
                listener, sweatLoss, AUTO_ENDED
            ) // auto ended
            else if (updateStatus != NO_ERROR) { // if Library update status indicates an error,
                sendSweatLossData(listener, SWEAT_LOSS_DEFAULT, updateStatus)
            } else sendSweatLossData(listener, sweatLoss, NO_ERROR)
            // Released after every send on this path, so a new "START" is needed to build a fresh
            // manager before the next prediction.
            it.releaseEstimator()
        }
    }

    override fun setExerciseState(listener: IDataUpdatedListener, exerciseState: String) {
        when (exerciseState) {
            "START" -> start(listener)
            "STOP" -> stop()
        }
    }

    override fun setEventListener(
        listener: IDataUpdatedListener, trackerType: String,
        trackerUserProfile: TrackerUserProfile?, appId: String,
    ) {
        // Without a profile the listener is neither registered with the base tracker nor given a
        // profile entry.
        if (trackerUserProfile == null) return
        super.setEventListener(listener, trackerType, trackerUserProfile, appId)
        userProfileMap[listener] = trackerUserProfile
        // The feature flag is read, but auto test stays disabled
        featureManager.getBooleanValue("test_auto_sweatLoss")
        isAutoTestEnabled = false
        LOG.i(TAG, "AutoTest : $isAutoTestEnabled")
        if (isAutoTestEnabled) {
            readFromCsv(trackerUserProfile)
        }
    }

    override fun setExerciseType(exerciseType: String) {
        this.typeExercise = exerciseType
    }

    override fun unsetEventListener(
        listener: IDataUpdatedListener, trackerType: String, appId: String,
    ) {
        super.unsetEventListener(listener, trackerType, appId)
        // Drops the listener's estimator and profile without sending any final result for it.
        removeListeners(listener)
    }
}
