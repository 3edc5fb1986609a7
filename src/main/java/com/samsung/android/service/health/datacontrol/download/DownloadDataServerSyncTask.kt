/*
 * Starts a download server sync through DataBackup and exposes its progress as an Observable of
 * (item, total) pairs. execute registers the listener with ProgressManager to get a request id,
 * passes that id to requestDownload, then returns the shared subject. The listener acts only on
 * callbacks carrying that id: progress becomes onNext, and onFinish ends the stream with
 * onComplete or onError. Disposing the returned stream unregisters the listener.
 */
package com.samsung.android.service.health.datacontrol.download

import android.content.Context
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.sync.ProgressListener
import com.samsung.android.service.health.base.sync.ProgressManager
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.Pair
import kotlin.runCatching

/**
 * This class request server sync for download.
 * Callback listen server sync state and pass listener depend on sync state
 */
class DownloadDataServerSyncTask(private val context: Context, private val dataBackup: DataBackup, private val progressManager: ProgressManager) {
    /**
     * Stays -1 until execute stores the id returned by registerListener; every callback compares
     * its reqId against this value.
     */
    private var syncListenerId: Int = -1
    /**
     * Written by the listener and returned by execute, so subscribers see the (item, total) pairs
     * and the terminal event that onFinish produces.
     */
    private val progress: Subject<Pair<Int, Int>> = PublishSubject.create()

    private val serverSyncProgressListener = object : ProgressListener {
        override fun onStart() {
            // nothing to do
            LOG.i(TAG, "onStart. my ReqId: $syncListenerId")
        }

        override fun onProgress(reqId: Int, item: Int, total: Int) {
            LOG.d(TAG, "onProgress. ReqId: $reqId ($item/$total)")
            if (syncListenerId == reqId) {
                progress.onNext(Pair(item, total))
            }
        }

        override fun onFinish(reqId: Int, code: Int) {
            LOG.d(TAG, "onFinish ReqId : $reqId")

            // Callbacks for any other request id are dropped, so they never reach the subject.
            if (syncListenerId != reqId) {
                return // ignore wrong ReqId case
            }
            // Code 0 completes the stream and -2 errors with DownloadDataException(205); any other
            // code, for example 1, is logged as an event and errors with
            // DownloadDataException(203).
            when (code) {
                0 -> {
                    progress.onComplete()
                }
                -2 -> {
                    progress.onError(DownloadDataException(205))
                }
                else -> {
                    EventLog.logDebugWithEvent(context, TAG, "Server sync error, Error code:[${code}]")
                    progress.onError(DownloadDataException(203))
                }
            }
        }
    }

    fun execute(tableList: Set<String>): Observable<Pair<Int, Int>> {
        // Registering before requestDownload means the id is already stored and the listener is in
        // place when the request is sent.
        syncListenerId = progressManager.registerListener(serverSyncProgressListener)

        LOG.d(TAG, "Start server sync about download data, SyncListenerId : $syncListenerId")

        // If this request fails, an error is reported through serverSyncProgressListener.onFinish
        dataBackup.requestDownload(tableList, true, syncListenerId)

        // Unregistering happens only on dispose, not on completion or error; runCatching discards
        // any exception thrown by unregisterListener.
        return progress.doOnDispose {
            runCatching {
                progressManager.unregisterListener(syncListenerId)
            }
        }
    }

    companion object {
        private const val TAG = "SHS#DownloadDataServerSyncTask"
    }
}
