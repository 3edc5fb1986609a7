/*
 * Keeps at most one ClientHealthTracker per tracker type and routes each request to it by its type
 * key. The anonymous ClientHashMapManager is the only code that changes the map. It is handed to
 * every tracker created here, so a tracker whose client disconnects can remove itself. Calls for a
 * type with no entry do nothing.
 */
package com.samsung.android.service.health.tracking.requesthandler

import android.content.Context

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.tracking.IServiceEventListener
import com.samsung.android.service.health.tracking.common.ClientHashMapManager
import com.samsung.android.service.health.tracking.data.TrackerUserProfile

class ClientHealthTracking(private val context: Context) {
    private var clientHealthTrackerMap = HashMap<String, ClientHealthTracker>()
    private val clientHashMapManager = object : ClientHashMapManager {
        override fun addEntry(healthTrackerType: String, clientHealthTracker: ClientHealthTracker) {
            clientHealthTrackerMap[healthTrackerType] = clientHealthTracker
        }

        // Unsubscribes before removing, so the shared tracker stops calling a tracker that is no
        // longer in the map. Removing a type that has no entry only logs.
        override fun removeEntry(healthTrackerType: String) {
            val clientHealthTracker = clientHealthTrackerMap[healthTrackerType]
            clientHealthTracker?.unsetEventListener()
            LOG.d(TAG, "$healthTrackerType Entry removed from ClientHashMap")
            clientHealthTrackerMap.remove(healthTrackerType)
        }
    }

    fun createHealthTracker(healthTrackerType: String, appID: String, userProfile: TrackerUserProfile?): ClientHealthTracker? {
        // Creating again for a type replaces the old tracker, and its subscription is ended first
        // so the shared tracker stops calling the discarded object. The new tracker has no
        // listener until setEventListener is called for the type.
        clientHealthTrackerMap[healthTrackerType]?.unsetEventListener()
        clientHashMapManager.addEntry(healthTrackerType, ClientHealthTracker(healthTrackerType, appID, context, clientHashMapManager, userProfile))
        return clientHealthTrackerMap[healthTrackerType]
    }

    fun flush(healthTrackerType: String) {
        clientHealthTrackerMap[healthTrackerType]?.flush()
    }

    fun setEventListener(healthTrackerType: String, trackerEventListener: IServiceEventListener) {
        clientHealthTrackerMap[healthTrackerType]?.setEventListener(
            trackerEventListener
        )
    }

    fun setExerciseData(healthTrackerType: String, dataType: String, data: FloatArray, timestamp: LongArray) {
        clientHealthTrackerMap[healthTrackerType]?.setExerciseData(dataType, data, timestamp)
    }

    fun setExerciseState(healthTrackerType: String, exerciseState: String) {
        clientHealthTrackerMap[healthTrackerType]?.setExerciseState(exerciseState)
    }

    fun setExerciseType(healthTrackerType: String, exerciseType: String) {
        clientHealthTrackerMap[healthTrackerType]?.setExerciseType(exerciseType)
    }

    fun unsetEventListener(healthTrackerType: String) {
        clientHealthTrackerMap[healthTrackerType]?.unsetEventListener()
    }


    companion object {
        private const val TAG = "SHS#ClientHealthTracking"
    }
}
