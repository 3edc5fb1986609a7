package com.samsung.android.service.health.tracking.common

import android.content.Context
import com.samsung.android.service.health.tracking.tracker.common.BaseTracker
import dagger.hilt.EntryPoints
import com.samsung.android.service.health.base.util.LOG

/**
 * Object to manage creation of various type of tracker
 * */
object TrackerManager {

    private const val TAG = "SHS#TrackerManager"

    /**
     * Local copy of context
     * */
    private lateinit var context: Context

    /**
     * One tracker per type string; entries are only ever added, so the first instance created for
     * a type is returned from then on.
     */
    private val healthTrackerMap = mutableMapOf<String, BaseTracker>()

    /**
     * Creates and returns tracker instance for provided [healthTrackerType]
     *
     * @param healthTrackerType Type of health tracker used
     * @return [BaseTracker] instance
     *
     * @throws [IllegalStateException] if tracker type is not supported
     * */
    private fun createTracker(healthTrackerType: String, context: Context): BaseTracker {
        // getEntryPoint reads this lateinit field, so calling it before any tracker is created
        // throws UninitializedPropertyAccessException.
        this.context = context
        /* Get access to entry point of tracker */
        val hiltEntryPointAccessor =
            EntryPoints.get(
                context,
                TrackerManagerEntryPoint::class.java
            )
        LOG.i(TAG, "createTracker for particular ServiceHealthTrackerType")

        // Each branch caches the tracker and, through apply, returns that same instance.
        // fallDetectionTracker has no case here, so it is reachable only through getEntryPoint. An
        // unlisted type throws IllegalStateException and caches nothing.
        return when (healthTrackerType) {
            "HEART_RATE" -> {
                hiltEntryPointAccessor.heartTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }
            "ACCELEROMETER" -> {
                hiltEntryPointAccessor.accTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }
            "PPG_GREEN" -> {
                hiltEntryPointAccessor.ppgTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "ECG" -> {
                hiltEntryPointAccessor.ecgTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "BIA" -> {
                hiltEntryPointAccessor.biaTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "PPG_IR" -> {
                hiltEntryPointAccessor.ppgIrTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "PPG_RED" -> {
                hiltEntryPointAccessor.ppgRedTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "SWEAT_LOSS" -> {
                hiltEntryPointAccessor.sweatLossTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "SPO2" -> {
                hiltEntryPointAccessor.spO2OnDemandTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "SKIN_TEMPERATURE"  -> {
                hiltEntryPointAccessor.skinTemperatureOnDemandTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            "SKIN_TEMPERATURE_CONTINUOUS"  -> {
                hiltEntryPointAccessor.skinTemperatureContinuousTracker.apply {
                    healthTrackerMap[healthTrackerType] = this
                }
            }

            else -> error("healthTrackerType $healthTrackerType is not correct")
        }
    }

    /**
     * This method returns list of capability supported by the tracker.
     *
     * @return [List] of Strings
     * */
    @Synchronized
    fun getTrackerCapability(context: Context): List<String> {

        // Resolves from the given context each time and does not set the stored context.
        val hiltEntryPointAccessor =
            EntryPoints.get(
                context,
                TrackerManagerEntryPoint::class.java
            )

        return hiltEntryPointAccessor.trackerCapability.getSupportedTrackerList()
    }

    /**
     * Returns an entry point containing all the available health trackers
     * */
    fun getEntryPoint(): TrackerManagerEntryPoint =
        EntryPoints.get(context, TrackerManagerEntryPoint::class.java)

    /**
     * Returns health tracker instance for provided [healthTrackerType]
     *
     * @return [BaseTracker] instance from cached object if present or creates new
     * */
    fun getTrackerInstance(healthTrackerType: String, context: Context): BaseTracker =
        healthTrackerMap[healthTrackerType] ?: createTracker(healthTrackerType, context)
}
