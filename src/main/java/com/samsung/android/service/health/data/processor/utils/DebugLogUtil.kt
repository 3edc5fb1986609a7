package com.samsung.android.service.health.data.processor.utils

import com.samsung.android.service.health.base.util.LOG

/**
 * Debug log of the summary processors.
 */
object DebugLogUtil {
    @JvmStatic
    fun debugLog(tag: String, message: String) {
        LOG.d(tag, message)
    }
}
