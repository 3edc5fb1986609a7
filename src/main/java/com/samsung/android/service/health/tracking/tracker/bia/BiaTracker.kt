/*
 * Connects the BIA sensor to one BiaLibManager per registered data listener. setEventListener
 * builds a manager, its BiaLibListener and profile-based settings, and links them through maps
 * keyed by data listener or by BiaLibListener. Raw samples from the shared sensorListener are fed
 * to every manager in biaManagerList. Calibration data is loaded once per manager, preceded by a
 * chip model taken from status messages when one is known. Results return through BiaLibListener
 * into the listener-taking sendSensorData overloads, which deliver only to the mapped data
 * listener. unsetEventListener removes all entries for that listener.
 */
package com.samsung.android.service.health.tracking.tracker.bia

import com.samsung.android.service.health.base.util.LOG
import com.samsung.bia.bialibrary.Gender
import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.ServiceValue
import com.samsung.android.service.health.tracking.data.TrackerDataHelper
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import com.samsung.bia.bialibrary.BiaLibManager
import com.samsung.android.service.health.wear.sensor.onboardsensor.base.SensorListener
import com.samsung.android.service.health.wear.sensor.onboardsensor.bia.BiaSensorSetting
import com.samsung.android.service.health.wear.sensor.onboardsensor.common.Sensor
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorResultData
import com.samsung.android.service.health.wear.sensor.onboardsensor.model.BiaSensorData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class BiaTracker : BaseTracker() {

    /**
     * Must be assigned before registerSensorListener or unregisterSensorListener runs, because a
     * lateinit property throws on read while unset.
     */
    lateinit var biaSensor: Sensor<BiaSensorData>
    private val isStarted = AtomicBoolean(false)
    /**
     * Used only by the overloads that post through BaseTracker without a BiaLibListener.
     */
    var trackerType = "BIA"

    // Each entry holds a BiaLibManager and whether its NV params have been loaded
    val biaManagerList = CopyOnWriteArraySet<MutableList<Any>>()
    /**
     * Stays empty until a status message containing "ChipName" arrives; while it is empty,
     * setModel is skipped.
     */
    private var chipName = ""
    /**
     * Routing table for results: postData looks up the BiaLibListener here to find the single data
     * listener that receives its data points.
     */
    private val biaLibManagerListenerMap =
        ConcurrentHashMap<BiaLibListener, IDataUpdatedListener>()
    /**
     * removeBiaListeners reads this map to find which biaManagerList entry belongs to a data
     * listener.
     */
    private val biaLibManagerMap =
        ConcurrentHashMap<IDataUpdatedListener, BiaLibManager>()
    private val biaSensorSettingMap = ConcurrentHashMap<IDataUpdatedListener, BiaSensorSetting>()

    private val sensorListener =
        object : SensorListener<BiaSensorData> {
            override fun onDataReceived(sensorDataList: List<BiaSensorData>) {
                LOG.d(TAG, "onDataReceived size: ${sensorDataList.size}")
                // Every manager receives every sample, so with two data listeners both libraries
                // process the same stream.
                biaManagerList.forEach { biaLibManager ->
                    for (biaSensor in sensorDataList) {
                        val samples: IntArray? = biaSensor.biaValue
                        samples?.let {
                            (biaLibManager.first() as BiaLibManager).feedSamples(it)
                        }
                        val efsData: CharArray? = biaSensor.efsValue
                        if (efsData != null && efsData.isNotEmpty()) {
                            // Each entry is [manager, flag], so index 1 is the flag. Once the flag
                            // is true, later EFS data for that manager is ignored.
                            if (!(biaLibManager.last() as Boolean)) {
                                // The model is set only if the chip name is already known when the
                                // first non-empty EFS data arrives; a chip name that arrives later
                                // is not applied to this manager.
                                if (chipName.isNotEmpty()) {
                                    (biaLibManager.first() as BiaLibManager).setModel(chipName)
                                }
                                LOG.d(TAG, "onDataReceived setEfsData: ${efsData.size}")
                                (biaLibManager.first() as BiaLibManager).loadNvParams(efsData)
                                biaLibManager[1] = true
                            }
                        }
                    }
                }
            }

            override fun onStatusChanged(sensorType: Int, message: String?) {
                LOG.d(TAG, "sensorType: $sensorType" + " reason: $message")
                if (message != null && message.contains("ChipName")) {
                    // Strips the JSON wrapper by plain text replacement: the message
                    // {"ChipName":"ABC"} becomes ABC, and any other text in the message stays in
                    // the result.
                    chipName = message.replace("{\"ChipName\":\"", "").replace("\"}", "")
                }
            }

            // The single-sample path only feeds samples; it never loads EFS data or sets the
            // model.
            override fun onDataReceived(sensorData: BiaSensorData) {
                LOG.d(TAG, "onDataReceived")
                biaManagerList.forEach { biaLibManager ->
                    (biaLibManager.first() as BiaLibManager).feedSamples(sensorData.biaValue)
                }
            }
        }

    override fun setEventListener(
        listener: IDataUpdatedListener, trackerType: String,
        profile: TrackerUserProfile?,
        appId: String
    ) {
        // Base registration comes first, then a fresh manager is built. Calling this again for the
        // same listener adds another manager to biaManagerList and replaces that listener's map
        // entries.
        super.setEventListener(listener, trackerType, profile, appId)
        biaInitialisation(listener, profile)
    }

    override fun registerSensorListener() {
        if (isStarted.get().not()) {
            LOG.d(TAG, "start BIA ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            biaSensor.registerListener(sensorListener)
            isStarted.set(true)
        }
    }

    override fun unregisterSensorListener() {
        if (isStarted.get()) {
            LOG.d(TAG, "stop BIA ${Integer.toHexString(System.identityHashCode(sensorListener))}")
            biaSensor.unregisterListener(sensorListener)
            isStarted.set(false)
        }
    }

    override fun unsetEventListener(listener: IDataUpdatedListener, trackerType: String, appId: String) {
        super.unsetEventListener(listener, trackerType, appId)
        removeBiaListeners(listener)
    }

    private fun removeBiaListeners(listener: IDataUpdatedListener) {
        // Must run before biaLibManagerMap.remove, because it finds the manager through that map.
        // For an unknown listener the lookup is null and no entry matches.
        biaManagerList.removeIf {
            it[0] == biaLibManagerMap[listener]
        }
        biaLibManagerMap.remove(listener)
        biaSensorSettingMap.remove(listener)
        // Removed by value, because this map is keyed by BiaLibListener rather than by the data
        // listener.
        biaLibManagerListenerMap.entries.removeIf { it.value == listener }
        LOG.d(
            TAG,
            "biaLibManagerListenerMap size = ${biaLibManagerListenerMap.size}" +
                    "biaLibManagerMap Size :${biaLibManagerMap.size}" +
                    "biaSensorSettingMap size: ${biaSensorSettingMap.size}"
        )
    }

    private fun BiaSensorSetting.Gender.toBiaLibManagerGender(): Gender {
        return when (this) {
            BiaSensorSetting.Gender.MALE -> Gender.MALE
            BiaSensorSetting.Gender.FEMALE -> Gender.FEMALE
        }
    }

    fun biaInitialisation(listener: IDataUpdatedListener, profile: TrackerUserProfile?) {
        LOG.d(TAG, "biaInitialisation datalistener: $listener")
        val biaLibManager = BiaLibManager()
        // The flag starts false, so this manager loads NV params from the first non-empty EFS data
        // it receives.
        biaManagerList.add(mutableListOf(biaLibManager, false))
        val biaLibListener = BiaLibListener()
        biaLibManagerListenerMap[biaLibListener] = listener
        biaLibManagerMap[listener] = biaLibManager
        // Missing profile fields fall back to height 162, weight 65, gender code 1 and age 35.
        val setting = BiaSensorSetting(
            profile?.height ?: 162f,
            profile?.weight ?: 65f,
            BiaSensorSetting.Gender.getGender(profile?.gender ?: 1),
            profile?.age ?: 35
        )
        biaSensorSettingMap[listener] = setting
        LOG.d(
            TAG, "biaInitialisation : :${setting.height} weight:" +
                    "${setting.weight} age:${setting.age} gender:${setting.gender}"
        )
        // The argument order here is gender, age, weight, height, which differs from the
        // BiaSensorSetting constructor order of height, weight, gender, age.
        biaLibManager.setUserInfo(
            setting.gender.toBiaLibManagerGender(),
            setting.age,
            setting.weight,
            setting.height
        )
        LOG.d(TAG, "biaInitialisation size biaSensorSettingMap: ${biaSensorSettingMap.size}")
        biaLibManager.setBodyFactor(setting.bodyFactor)
        biaLibManager.setMeasuringListener(biaLibListener)
        // Called last, after user info, body factor and the measuring listener are all set.
        biaLibManager.init()
    }

    fun sendSensorData(sensorData: BiaSensorResultData) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), trackerType)
    }

    fun sendSensorData(sensorDataList: List<BiaSensorResultData>) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val datasList = ArrayList<ServiceDataPoint>(sensorDataList.size)
        sensorDataList.forEach {
            datasList.add(covertDataToDataPoint(it))
        }
        postData(datasList, trackerType)
    }

    private fun fetchValueFromData(sensorData: BiaSensorResultData): List<ServiceValue> = listOf(
        TrackerDataHelper.createValue(sensorData.fatFree),
        TrackerDataHelper.createValue(sensorData.fatFreeMass),
        TrackerDataHelper.createValue(sensorData.bodyFat),
        TrackerDataHelper.createValue(sensorData.bodyFatMass),
        TrackerDataHelper.createValue(sensorData.totalBodyWater),
        TrackerDataHelper.createValue(sensorData.basalMetabolicRate),
        TrackerDataHelper.createValue(sensorData.skeletalMuscle),
        TrackerDataHelper.createValue(sensorData.skeletalMuscleMass),
        TrackerDataHelper.createValue(sensorData.measuringStatus),
        TrackerDataHelper.createValue(sensorData.progress)
    )

    /**
     * The timestamp is the time of conversion, not of measurement. Each point carries ten values
     * in a fixed order, ending with measuringStatus and progress.
     */
    private fun covertDataToDataPoint(sensorData: BiaSensorResultData) =
        TrackerDataHelper.createDataPoint(System.currentTimeMillis(), fetchValueFromData(sensorData))

    /**
     * These overloads deliver only to the data listener mapped to the given BiaLibListener, not to
     * every listener of the tracker.
     */
    fun sendSensorData(sensorData: BiaSensorResultData, biaLibListener: BiaLibListener) {
        LOG.d(TAG, "convertSensorData to DataPoint")
        postData(covertDataToDataPoint(sensorData), biaLibListener)
    }

    fun sendSensorData(
        sensorDataList: List<BiaSensorResultData>,
        biaLibListener: BiaLibListener
    ) {
        LOG.d(TAG, "convertSensorData to List<DataPoint>")
        val datasList = ArrayList<ServiceDataPoint>(sensorDataList.size)
        sensorDataList.forEach {
            datasList.add(covertDataToDataPoint(it))
        }
        postData(datasList, biaLibListener)
    }

    /**
     * If the BiaLibListener has already been removed, the lookup is null and the data is dropped
     * without any error.
     */
    fun postData(serviceDataList: List<ServiceDataPoint>, biaLibListener: BiaLibListener) =
        this.biaLibManagerListenerMap[biaLibListener]?.onDataUpdated(serviceDataList)

    fun postData(serviceData: ServiceDataPoint, biaLibListener: BiaLibListener) =
        this.biaLibManagerListenerMap[biaLibListener]?.onDataUpdated(serviceData)

    companion object {
        private const val TAG = "SHS#BiaTracker"
    }
}
