/*
 * Abstract base for trackers that keeps one listener per tracker type for each app id and fans
 * sensor data and flush completions out to those listeners. setEventListener and
 * unsetEventListener edit the nested map under a lock and call the subclass's
 * registerSensorListener and unregisterSensorListener, so the sensor stays registered while any
 * app entry remains. The postData overloads and onFlushCompleted read the map without the lock and
 * rely on ConcurrentHashMap to allow iteration while it is being edited.
 */
package com.samsung.android.service.health.tracking.tracker.common

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import java.util.concurrent.ConcurrentHashMap

abstract class BaseTracker {
    companion object {
        private const val TAG: String = "SHS#BaseTracker"
    }

    /**
     * The outer key is appId and the inner key is tracker type; a second listener for the same
     * pair replaces the first.
     */
    private var dataListenerMap: ConcurrentHashMap<String, ConcurrentHashMap<String, IDataUpdatedListener>> =
        ConcurrentHashMap()

    private val locker: Any = Any()

    abstract fun registerSensorListener()

    abstract fun unregisterSensorListener()

    open fun flushTracker() {
    }

    /**
     * Notifies at most one listener per app, the one registered for trackerType; apps without one
     * are skipped.
     */
    open fun onFlushCompleted(trackerType: String) {
        for ((key, value) in dataListenerMap) {
            value[trackerType]?.onFlushCompleted()
        }
    }

    open fun setExerciseType(exerciseType: String) {
    }

    open fun setExerciseData(dataType: String, data: FloatArray, timestamp: LongArray) {
    }

    fun postData(serviceData: ServiceDataPoint, trackerType: String) {
        for ((key, value) in dataListenerMap) {
            value[trackerType]?.onDataUpdated(serviceData)
        }
    }

    open fun setExerciseState(listener: IDataUpdatedListener, exerciseState: String) {
    }

    open fun setEventListener(
        listener: IDataUpdatedListener,
        trackerType: String,
        profile: TrackerUserProfile?,
        appId: String
    ) {
        // The lock keeps each map edit together with its sensor register or unregister call, so
        // concurrent set and unset calls cannot interleave.
        synchronized(locker) {
            LOG.d(TAG, "setEventListener ~~listener ${dataListenerMap.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            if (dataListenerMap.containsKey(appId)
                && dataListenerMap[appId]?.containsKey(trackerType) == true
                && dataListenerMap[appId]?.get(trackerType) == listener
            ) {
                LOG.w(TAG, "duplication occurs = ${Integer.toHexString(System.identityHashCode(listener))}")
                // An identical registration returns before registerSensorListener, so repeats do
                // not register the sensor again.
                return
            } else if (dataListenerMap.containsKey(appId)) {
                dataListenerMap[appId]?.put(trackerType, listener)
            } else {
                val newTrackerListeners = ConcurrentHashMap<String, IDataUpdatedListener>()
                newTrackerListeners[trackerType] = listener
                dataListenerMap[appId] = newTrackerListeners
            }

            // Runs on every new or replaced listener, not only the first one, so subclasses have
            // to tolerate repeated calls.
            registerSensorListener()
        }
    }

    open fun unsetEventListener(
        listener: IDataUpdatedListener,
        trackerType: String,
        appId: String,
    ) {
        synchronized(locker) {
            LOG.d(TAG, "unsetEventListener ~~listener ${dataListenerMap.size} = ${Integer.toHexString(System.identityHashCode(listener))}")
            // Removal matches only appId and trackerType; the listener argument is used just for
            // logging.
            if (dataListenerMap.containsKey(appId) && dataListenerMap[appId]?.containsKey(trackerType) == true) {
                dataListenerMap[appId]?.remove(trackerType)
                LOG.d(TAG, "unsetEventListener listener: $listener")
            } else {
                LOG.w(TAG, "Already unset event listener = ${Integer.toHexString(System.identityHashCode(listener))}")
            }

            // Removing an app that has no tracker types left lets the emptiness check below reach
            // zero.
            if (dataListenerMap[appId].isNullOrEmpty()) {
                dataListenerMap.remove(appId)
            }

            if (dataListenerMap.isEmpty()) {
                unregisterSensorListener()
            }
        }
    }

    fun postData(serviceDataList: List<ServiceDataPoint>, trackerType: String) {
        for ((key, value) in dataListenerMap) {
            value[trackerType]?.onDataUpdated(serviceDataList)
        }
    }

    fun postData(listener: IDataUpdatedListener, serviceDataList: List<ServiceDataPoint>) {
        listener.onDataUpdated(serviceDataList)
    }
}
