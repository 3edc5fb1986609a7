/*
 * Links one client app's listener to the shared tracker for one tracker type. The client registers
 * through setEventListener, which subscribes this object to the TrackerManager instance for the
 * type. The tracker then calls back onDataUpdated and onFlushCompleted, which are forwarded to the
 * client's IServiceEventListener. The remaining methods pass flush and exercise settings straight
 * to the same tracker instance, looked up anew on each call. When the client can no longer be
 * reached, this object asks its ClientHashMapManager to drop the entry for its type.
 */
package com.samsung.android.service.health.tracking.requesthandler

import android.content.Context
import android.os.RemoteException

import com.samsung.android.service.health.base.util.LOG

import com.samsung.android.service.health.tracking.HealthTracker
import com.samsung.android.service.health.tracking.IServiceEventListener
import com.samsung.android.service.health.tracking.common.ClientHashMapManager
import com.samsung.android.service.health.tracking.common.IDataUpdatedListener
import com.samsung.android.service.health.tracking.common.PermissionUtil
import com.samsung.android.service.health.tracking.common.TrackerManager
import com.samsung.android.service.health.tracking.data.ServiceDataPoint
import com.samsung.android.service.health.tracking.data.TrackerUserProfile

class ClientHealthTracker(
    private var healthTrackerType: String,
    private val appID: String,
    private val context: Context,
    private val clientHashMapManager: ClientHashMapManager,
    private val userProfile: TrackerUserProfile?

) : IDataUpdatedListener {
    /**
     * Null until setEventListener runs, and null again after unsetEventListener. Every forward
     * uses a safe call, so updates arriving while it is null are dropped.
     */
    private var clientEventListener: IServiceEventListener? = null
    /**
     * setEventListener
     *
     * @param listener: Listener for Tracker data updates.
     */
    fun setEventListener(listener: IServiceEventListener) {
        // The tracker holds this object, not the client listener. That lets it check permissions
        // and catch client failures before forwarding anything.
        TrackerManager.getTrackerInstance(healthTrackerType, context).setEventListener(
            this,
            healthTrackerType,
            userProfile,
            appID
        )
        clientEventListener = listener
    }

    /**
     * unsetEventListener
     *
     */
    fun unsetEventListener() {
        TrackerManager.getTrackerInstance(healthTrackerType, context)
            .unsetEventListener(this, healthTrackerType, appID)
        clientEventListener = null
    }

    override fun onDataUpdated(dataPointList: List<ServiceDataPoint>) {
        LOG.d(TAG, "onDataUpdated of dataPointList size ${dataPointList.size} called")
        try {
            LOG.d(TAG, "appId: $appID ")
            // Permission is checked again for every batch. If the user revokes access after
            // registration, delivery stops on the next update.
            val uidPidPair = PermissionUtil.getProcessPair(appID)
            PermissionUtil.checkPermission(context, healthTrackerType, uidPidPair.first, uidPidPair.second)
            clientEventListener?.onDataUpdated(dataPointList)
        } catch (e: RemoteException) {
            // A RemoteException here means the client is gone. removeEntry unsubscribes whichever
            // tracker is stored under this type and drops it from the map.
            LOG.d(TAG, "${e.message} -> Client not found")
            clientHashMapManager.removeEntry(healthTrackerType)
        } catch (ex: SecurityException) {
            LOG.d(TAG, "Permissions denied by user at client app  on OnDataUpdated $ex")
            try {
                // After a permission failure the client stays subscribed and is only told the
                // error, sent as the ordinal of PERMISSION_ERROR.
                clientEventListener?.onThrowException(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal)
            } catch (e: RemoteException) {
                LOG.d(TAG, "${e.message} -> Both Permissions and Client not found")
                clientHashMapManager.removeEntry(healthTrackerType)
            }
        }
    }

    /**
     * flush the buffered data
     */
    fun flush() {
        TrackerManager.getTrackerInstance(healthTrackerType, context).flushTracker()
    }

    /**
     * notify client about flush completed
     */
    override fun onFlushCompleted() {
        clientEventListener?.onFlushCompleted()
    }

    /**
     * set exercise data
     * @param dataType: data type of exercise
     * @param data: float array of data
     * @param timestamp: Timestamp for data
     */
    fun setExerciseData(dataType: String, data: FloatArray, timestamp: LongArray) {
        TrackerManager.getTrackerInstance(healthTrackerType, context)
            .setExerciseData(dataType, data, timestamp)
    }

    /**
     * set Exercise state
     * @param exerciseState: State of Exercise
     */
    fun setExerciseState(exerciseState: String) {
        TrackerManager.getTrackerInstance(healthTrackerType, context).setExerciseState(
            this,
            exerciseState
        )
    }

    /**
     * set exercise type
     * @param exerciseType: exercise type
     */
    fun setExerciseType(exerciseType: String) {
        TrackerManager.getTrackerInstance(healthTrackerType, context)
            .setExerciseType(exerciseType)
    }

    companion object {
        private const val TAG = "SHS#ClientHealthTracker"
    }
}
