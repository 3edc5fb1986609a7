/*
 * Holds the analytics detail keys and the event ID for setting a tracker event listener.
 */
package com.samsung.android.service.health.tracking.common

object LoggingConstants {
    const val EVENT_DETAIL_KEY_PACKAGE_NAME = "Package_Name"
    const val EVENT_DETAIL_KEY_TRACKING_TYPE = "Type"

    const val EVENT_ID_HEALTH_TRACKER_SET_EVENT_LISTENER = "HPR2001"
}
