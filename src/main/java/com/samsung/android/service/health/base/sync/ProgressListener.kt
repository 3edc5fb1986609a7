package com.samsung.android.service.health.base.sync

/**
 * Receives the sync progress callbacks that ProgressManager sends for one request id.
 */
interface ProgressListener {
    fun onStart()

    fun onProgress(reqId: Int, item: Int, total: Int)

    fun onFinish(reqId: Int, code: Int)
}
