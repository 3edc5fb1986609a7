/*
 * Passes server sync progress broadcasts on to listeners, each tracked under a new request id.
 * registerListener stores a weak reference, registers the receiver when there is no registration
 * yet, and reports the id to the SyncProgressRegistry. The receiver hands each broadcast to every
 * listener: a progress code goes to onProgress, and any other code calls onFinish and unregisters
 * that id. unregisterListener removes the id, drops the receiver once none remain, and clears the
 * id from the registry.
 */
package com.samsung.android.service.health.base.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Pair
import androidx.core.content.ContextCompat
import com.samsung.android.service.health.base.contract.SyncProgressRegistry
import com.samsung.android.service.health.base.util.LOG
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class ProgressManager(private val context: Context, private val progressRegistry: SyncProgressRegistry) {

    companion object {
        private const val TAG = "SHS#ProgressManager"
        // The progress broadcast of ServerSyncControl.progressIntent and its extras
        const val ACTION_SERVER_PROGRESS_UPDATED = "com.samsung.android.service.action.SERVER_PROGRESS_UPDATED"
        const val KEY_CODE = "code"
        const val KEY_PROGRESS = "progress"
        const val KEY_SIZE = "size"
        // The code of a progress step (ServerSyncBroadcastManager); any other code ends the run
        const val PROGRESSING = -16
        // A broadcast without a code ends the run as an error
        const val NO_DATA = -1

        // Shared across all instances so request ids stay unique
        private val requestId = AtomicInteger(0)
    }

    // Store references to the listener and the request id.
    // Weak references for the listener, in case they go out of scope without unregistering.
    private val progressListeners = HashMap<Int, WeakReference<ProgressListener>>()
    /**
     * Prevents registering or unregistering the receiver twice; it is read and written only under
     * the progressListeners lock.
     */
    private var isMonitoring = false

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Copies the map under the lock and calls the listeners outside it, so callbacks and
            // unregisterListener can change the map without disturbing this loop.
            val listenerList = ArrayList<Pair<Int, ProgressListener?>>()
            synchronized(progressListeners) {
                progressListeners.forEach {
                    listenerList.add(Pair(it.key, it.value.get()))
                }
            }
            val code = intent.getIntExtra(KEY_CODE, NO_DATA)
            val progress = intent.getIntExtra(KEY_PROGRESS, -1)
            val size = intent.getIntExtra(KEY_SIZE, -1)
            listenerList.forEach {
                val seqId = it.first
                val listener = it.second
                // A cleared weak reference means the listener was collected without unregistering,
                // so its id is dropped.
                if (listener == null) {
                    LOG.w(TAG, "No listener for progress callback with sequence : $seqId")
                    unregisterListener(seqId)
                } else if (code == PROGRESSING) {
                    LOG.i(TAG, "Received progress $progress/$size for $seqId")
                    // Progress 0 or 1 marks the first step, e.g. 1/40 calls onStart and then
                    // onProgress(id, 1, 40).
                    if (progress <= 1) {
                        listener.onStart()
                    }
                    listener.onProgress(seqId, progress, size)
                } else {
                    LOG.i(TAG, "Finishing progress $seqId")
                    listener.onFinish(seqId, code)
                    unregisterListener(seqId)
                }
            }
        }
    }

    fun registerListener(listener: ProgressListener): Int {
        val newId = requestId.incrementAndGet()
        // When the shared counter reaches Int.MAX_VALUE it is reset to 0, so the next id is 1.
        // Int.MAX_VALUE itself is still handed out for this call.
        requestId.compareAndSet(Int.MAX_VALUE, 0)
        synchronized(progressListeners) {
            progressListeners[newId] = WeakReference(listener)
            if (!isMonitoring) {
                isMonitoring = true
                LOG.d(TAG, "Monitoring progress")
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_SERVER_PROGRESS_UPDATED), ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }
        progressRegistry.registerProgress(newId)
        return newId
    }

    fun unregisterListener(seqId: Int) {
        synchronized(progressListeners) {
            progressListeners.remove(seqId)
            // The receiver is unregistered only when the last id is removed and only while it is
            // registered, so an unknown or repeated id does not unregister it twice.
            if (progressListeners.size == 0 && isMonitoring) {
                LOG.d(TAG, "Unregistering progress receiver")
                context.unregisterReceiver(receiver)
                isMonitoring = false
            }
        }
        progressRegistry.unregisterProgress(seqId)
    }
}
