/*
 * Runs on-demand SpO2 measurements for registered clients and turns sensor results into callbacks
 * on one SpO2EventObserver per client. Each setEventListener call checks ADI support through
 * SensorSupport. On the ADI path the sensor already reports status, estimate and grade. On the TI
 * path each client also gets its own SpO2LibManager, which turns raw signal and accelerometer
 * samples into those values through funcr. Three concurrent maps link manager, observer and client
 * listener, and results reach a client only through postData.
 */
package com.samsung.android.service.health.tracking.tracker.spo2

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.spo2.spo2library.SpO2LibManager

import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener

import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.ISensorManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.SensorSupport

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import com.samsung.android.service.health.wear.sensor.onboardsensor.model.SpO2Data
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualAdiSensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.Spo2ManualTiSensor

class SpO2OnDemandTracker : BaseTracker() {

    /**
     * Must be assigned before setEventListener or registerSensorListener; an unassigned lateinit
     * throws on first read.
     */
    lateinit var sensorManager: ISensorManager
    lateinit var spO2ManualADISensor: Sensor<Spo2ManualAdiSensor>
    lateinit var spO2ManualTISensor: Sensor<Spo2ManualTiSensor>

    /**
     * Makes repeated registerSensorListener calls no-ops until unregisterSensorListener runs, and
     * the reverse.
     */
    private val isStarted = AtomicBoolean(false)
    /**
     * Shared by all clients and refreshed on every setEventListener, so the most recent check
     * decides the path for every later step.
     */
    private var isSpO2ADISupported = false

    /**
     * Filled only on the TI path; the TI sensor listener walks it so each sample passes through
     * every client's own manager.
     */
    private val spo2EventObserverMap: ConcurrentHashMap<SpO2LibManager, SpO2EventObserver> =
        ConcurrentHashMap<SpO2LibManager, SpO2EventObserver>()
    /**
     * Filled for every client on both paths; the ADI listener walks its keys, and postData uses it
     * to find the client for an observer.
     */
    private val spo2ListenerMap: ConcurrentHashMap<SpO2EventObserver, IDataUpdatedListener> =
        ConcurrentHashMap<SpO2EventObserver, IDataUpdatedListener>()

    /**
     * TI path only; lets removeListeners find the manager that belongs to a client.
     */
    private val spo2LibManagerMap: ConcurrentHashMap<IDataUpdatedListener, SpO2LibManager> =
        ConcurrentHashMap<IDataUpdatedListener, SpO2LibManager>()

    /**
     * Creates a fresh observer per call. On the TI path it also creates a manager, links it to the
     * observer and listener, and calls funci before any sample can reach it.
     */
    private fun initialisation(updateListener: IDataUpdatedListener) {
        LOG.d(TAG, "Initialisation : $updateListener")
        val spo2EventObserver = SpO2EventObserver()
        if (!isSpO2ADISupported) {
            val spo2LibManager = SpO2LibManager()
            spo2EventObserverMap[spo2LibManager] = spo2EventObserver
            spo2LibManagerMap[updateListener] = spo2LibManager
            spo2LibManager.funci()
        }
        spo2ListenerMap[spo2EventObserver] = updateListener
    }

    override fun setEventListener(
        listener: IDataUpdatedListener,
        trackerType: String,
        profile: TrackerUserProfile?,
        appId: String
    ) {
        // Computed before initialisation so the path chosen for this client matches the current
        // support check.
        isSpO2ADISupported = SensorSupport.isAdiSupported(sensorManager)
        super.setEventListener(listener, trackerType, profile, appId)
        initialisation(listener)
    }

    override fun unsetEventListener(listener: IDataUpdatedListener, trackerType: String, appId: String) {
        super.unsetEventListener(listener, trackerType, appId)

        removeListeners(listener)
    }

    private fun removeListeners(updateListener: IDataUpdatedListener) {
        if (!isSpO2ADISupported) {
            spo2LibManagerMap[updateListener]?.let {
                it.funcd()
            }
            // Must run before the entry leaves spo2LibManagerMap, because the predicate looks the
            // manager up there; after the remove below the lookup gives null and no observer entry
            // would match.
            spo2EventObserverMap.entries.removeIf {
                it.key == spo2LibManagerMap[updateListener]
            }
            spo2LibManagerMap.remove(updateListener)
        }
        // Drops every observer mapped to this listener, on either path.
        spo2ListenerMap.entries.removeIf {
            it.value == updateListener
        }
        LOG.d(
            TAG,
            "spo2ListenerMap size = ${spo2ListenerMap.size}" +
                "spo2LibManagerMap Size :${spo2LibManagerMap.size}"
        )
    }

    override fun registerSensorListener() {
        if (!isStarted.get()) {
            LOG.d(
                TAG,
                "start Spo2 Manual " +
                    Integer.toHexString(
                        System.identityHashCode(this@SpO2OnDemandTracker.sensorListenerTI)
                    )
            )
            // Only the sensor matching the current path is registered.
            if (isSpO2ADISupported) {
                spO2ManualADISensor.registerListener(this@SpO2OnDemandTracker.sensorListenerADI)
            } else {
                spO2ManualTISensor.registerListener(this@SpO2OnDemandTracker.sensorListenerTI)
            }
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(
                TAG,
                "stop Spo2 Manual " +
                    Integer.toHexString(
                        System.identityHashCode(
                            this@SpO2OnDemandTracker.sensorListenerTI
                        )
                    )
            )
            if (isSpO2ADISupported) {
                spO2ManualADISensor.unregisterListener(this@SpO2OnDemandTracker.sensorListenerADI)
            } else {
                spO2ManualTISensor.unregisterListener(this@SpO2OnDemandTracker.sensorListenerTI)
            }
            // Cleared so a later registerSensorListener can register again.
            isStarted.set(false)
        }
    }

    /**
     * Decodes the status code with Status.fromInt and picks the callback. For example, 2
     * (COMPLETE) calls onEstimationCompleted with estimate, grade and motion. A value of -4
     * (MOTION) calls onEstimationStatusChanged stamped with the current time. A value of 1 (READY)
     * or an unknown code such as 9 (decoded as null) falls to the no-op branch.
     */
    fun sendSenorData(
        spo2EventObserver: SpO2EventObserver,
        status: Int,
        estimatedValue: Int,
        grade: Int,
        motion: Int
    ) {
        when (Status.fromInt(value = status)) {
            Status.COMPLETE, Status.COMPLETE_NOTILT -> {
                LOG.d(
                    TAG,
                    "[feedData]Status:" + Status.fromInt(value = status)
                )
                spo2EventObserver.onEstimationCompleted(
                    estimatedValue,
                    grade,
                    motion
                )
            }

            Status.WAIT,
            Status.MOTION,
            Status.LOWSQ,
            Status.TIMEOUT -> {
                LOG.d(
                    TAG,
                    "[feedData]Status:" + Status.fromInt(value = status)
                )
                // Within this branch the decode always matches one of the four listed statuses, so
                // the let body always runs.
                Status.fromInt(value = status)?.let { it ->
                    spo2EventObserver.onEstimationStatusChanged(
                        System.currentTimeMillis(),
                        it
                    )
                }
            }

            else -> { /* no op */
            }
        }
    }

    /**
     * Repacks one TI sample for funcr. The two signals go in as an int array and the three axes
     * are scaled to m/s², so a raw 4096 becomes about 9.81.
     */
    private fun feedTISensorData(spo2LibManager: SpO2LibManager, spo2EventObserver: SpO2EventObserver, data: Spo2ManualTiSensor) {
        var height = intArrayOf(data.signal1, data.signal2)
        var acc = floatArrayOf(data.accX* SH_CONVERT_ACC_X, data.accY* SH_CONVERT_ACC_Y, data.accZ* SH_CONVERT_ACC_Z)
        var result = IntArray(4)
        spo2LibManager.funcr(height, acc,data.extraValue1, data.extraValue2,result)
        // After funcr returns, result[0], result[1] and result[2] are read as status, estimated
        // value and grade, while motion comes from the sample itself.
        sendSenorData(spo2EventObserver,result[0],
            result[1], result[2], data.motion)
    }

    /**
     * Builds exactly one data point, timestamped at conversion time rather than at measurement
     * time.
     */
    private fun covertDataToDataPoint(data: SpO2Data): List<ServiceDataPoint> {
        return listOf(
            TrackerDataHelper.createDataPoint(
                System.currentTimeMillis(),
                fetchValueFromData(data)
            )
        )
    }

    private fun fetchValueFromData(data: SpO2Data): List<ServiceValue> {
        // Values are kept in the order avgStatus, obStatus, obGrade, estimatedSpO2. Any null from
        // createValue is dropped, which shifts the positions of the later values.
        return listOfNotNull(
            TrackerDataHelper.createValue(data.avgStatus),
            TrackerDataHelper.createValue(data.obStatus),
            TrackerDataHelper.createValue(data.obGrade),
            TrackerDataHelper.createValue(data.estimatedSpO2)
        )
    }

    /**
     * Routes converted data to the client linked to the given observer.
     */
    fun sendDataToClient(data: SpO2Data, spo2EventObserver: SpO2EventObserver) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(data), spo2EventObserver)
    }

    private val sensorListenerTI = object : SensorListener<Spo2ManualTiSensor> {
        override fun onDataReceived(data: Spo2ManualTiSensor) {
            LOG.d(TAG, "TI onDataReceived")
            // Every manager receives the same sample together with its paired observer.
            spo2EventObserverMap.forEach {
                feedTISensorData(it.key,it.value,data)
            }
        }

        override fun onDataReceived(data: List<Spo2ManualTiSensor>) {
            LOG.d(TAG, "TI onDataReceived List")
            spo2EventObserverMap.forEach {
                // The outer loop is over managers and the inner loop over samples, so each manager
                // sees the whole batch in order before the next manager starts.
                data.forEach { data ->
                    feedTISensorData(it.key,it.value,data)
                }
            }
        }
    }
    private val sensorListenerADI = object : SensorListener<Spo2ManualAdiSensor> {
        override fun onDataReceived(data: Spo2ManualAdiSensor) {
            LOG.d(TAG, "ADI onDataReceived")
            // No library step is used here; the sensor's own status, estimate, grade and motion go
            // straight to every registered observer.
            spo2ListenerMap.forEach {
                sendSenorData(
                    it.key,
                    data.status,
                    data.estimatedValue,
                    data.grade,
                    data.motion
                )
            }
        }

        override fun onDataReceived(data: List<Spo2ManualAdiSensor>) {
            LOG.d(TAG, "ADI onDataReceived List")
            spo2ListenerMap.forEach {
                // Each observer receives every sample of the batch in list order.
                data.forEach { data ->
                    sendSenorData(
                        it.key,
                        data.status,
                        data.estimatedValue,
                        data.grade,
                        data.motion
                    )
                }
            }
        }
    }

    private fun postData(
        serviceDataList: List<ServiceDataPoint>,
        spo2EventObserver: SpO2EventObserver
    ) {
        // If the observer was already removed, the lookup yields null and nothing is delivered.
        spo2ListenerMap[spo2EventObserver]?.onDataUpdated(serviceDataList)
    }

    companion object {
        private val TAG = "SHS#" + "SpO2OnDemandTracker"
        /**
         * Used with the sensitivities below: each axis factor is 9.81 / 4095.9375, about 0.0024
         * m/s² per count.
         */
        private const val SH_GRAVITY = 9.81f
        private const val SH_SENSITIVITY_ACC_X = 4095.9375f
        private const val SH_SENSITIVITY_ACC_Y = 4095.9375f
        private const val SH_SENSITIVITY_ACC_Z = 4095.9375f
        // Scale factors from raw accelerometer counts to m/s^2
        private const val SH_CONVERT_ACC_X = SH_GRAVITY / SH_SENSITIVITY_ACC_X
        private const val SH_CONVERT_ACC_Y = SH_GRAVITY / SH_SENSITIVITY_ACC_Y
        private const val SH_CONVERT_ACC_Z = SH_GRAVITY / SH_SENSITIVITY_ACC_Z
    }

    /**
     * The codes must equal those produced by the ADI sensor and by funcr, because fromInt matches
     * only exact values.
     */
    enum class Status(val value: Int) {
        WAIT(0),
        READY(1),
        COMPLETE(2),
        COMPLETE_NOTILT(3),
        MOTION(-4),
        LOWSQ(-5),
        TIMEOUT(-6);

        companion object {
            /**
             * Does a linear search over the seven entries and returns null when no entry matches,
             * for example for 5.
             */
            fun fromInt(value: Int) = values().firstOrNull { it ->
                it.value == value
            }
        }
    }
}
