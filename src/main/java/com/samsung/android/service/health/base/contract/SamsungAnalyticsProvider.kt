package com.samsung.android.service.health.base.contract

import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder

/**
 * An interface to provide a way to record SAMSUNG Analytics log.
 */
interface SamsungAnalyticsProvider {
    /* Initialize SAMSUNG Analytics */
    fun initialize()

    /* Screen view log */
    fun insertScreenLog(screenName: String)

    /* Event log */
    fun insertEventLog(eventBuilder: EventBuilder)

    /* Data SDK log */
    fun addPeriodicDataSdkLog(eventId: String, packageName: String, dataType: String)
}
