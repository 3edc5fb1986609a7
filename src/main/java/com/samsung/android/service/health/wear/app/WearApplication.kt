package com.samsung.android.service.health.wear.app

import com.samsung.android.service.health.base.app.helper.ContextHolder
import dagger.hilt.android.HiltAndroidApp

/**
 * The application of the watch version: the root of the watch's Hilt component, which injects
 * the tracker service, the step service, the trackers and the watch settings screens.
 */
@HiltAndroidApp
class WearApplication : Hilt_WearApplication() {
    override fun onCreate() {
        super.onCreate()
        // The features read their stored values through the application context.
        ContextHolder.setContext(this)
    }
}
