/*
 * A base activity logs a screen view when it is created and lets subclasses log analytics events
 * tagged with their screen id. It can also blank out the intent that launched it. Subclasses
 * supply the screen id, and loggingProvider must be assigned before use.
 */
package com.samsung.android.service.health.wear.app

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder

abstract class BaseActivity : FragmentActivity() {

    private companion object {
        private const val TAG = "SHS#BaseActivity"
    }

    /**
     * Must be set before this class's onCreate runs whenever getScreenId is non-empty, and before
     * any logEvent call; otherwise access throws.
     */
    lateinit var loggingProvider: SamsungAnalyticsProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")
        getScreenId().run {
            if (this.isNotEmpty()) {
                LOG.d(TAG, "onCreate: screenId logging: $this")
                loggingProvider.insertScreenLog(this)
            }
        }
    }

    /**
     * An empty id turns off both the screen-view log and the screen tag on events.
     */
    abstract fun getScreenId(): String

    fun clearIntent() {
        val intent = intent
        LOG.d(TAG, "clearIntent: ${intent.action}")
        // Action, data and extras are reset on the same Intent object, so later getIntent calls
        // see nothing from the original launch.
        getIntent().action = ""
        getIntent().data = null
        // removing extras
        val bundle = getIntent().extras
        bundle?.clear()
        bundle?.let { getIntent().replaceExtras(it) }
    }

    @JvmOverloads
    fun logEvent(eventId: String, dimensions: Map<String, String>? = null) {
        val eventBuilder = EventBuilder().apply {
            setEventName(eventId)
            setEventType(0)
        }
        if (getScreenId().isNotEmpty()) {
            eventBuilder.setScreenView(getScreenId())
        }

        // Dimensions are attached only when the map is non-null and has entries.
        if (!dimensions.isNullOrEmpty()) {
            eventBuilder.setDimension(dimensions)
        }

        loggingProvider.insertEventLog(eventBuilder)
    }
}
