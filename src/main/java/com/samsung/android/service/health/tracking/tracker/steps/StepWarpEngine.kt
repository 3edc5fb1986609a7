/*
 * Holds one process-wide background thread and a coroutine dispatcher that runs work on that
 * thread's looper. The constructor starts the thread and builds the dispatcher once, and INSTANCE
 * is the only way to obtain an engine.
 */
package com.samsung.android.service.health.tracking.tracker.steps

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class StepWarpEngine private constructor() {

    private var handlerThread: HandlerThread = HandlerThread("ST-1")
    var dispatcher: HandlerDispatcher

    // Recreates the handler thread when it is no longer alive
    private val looper: Looper
        get() {
            if (!handlerThread.isAlive) {
                handlerThread = HandlerThread("ST-1")
                handlerThread.start()
            }
            return handlerThread.looper
        }

    init {
        handlerThread.start()
        // The dispatcher is bound to the looper read at construction time, and later reads of
        // looper do not rebuild it.
        dispatcher =
            Handler(looper).asCoroutineDispatcher("ST-1-1")
    }

    companion object {
        val INSTANCE = StepWarpEngine()
    }
}
