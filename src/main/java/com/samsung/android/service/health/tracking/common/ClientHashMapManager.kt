package com.samsung.android.service.health.tracking.common

import com.samsung.android.service.health.tracking.requesthandler.ClientHealthTracker

/**
 * Both methods default to no-ops, so an implementer overrides only what it needs.
 */
interface ClientHashMapManager {

    /**
     * Adds an entry.
     *
     * @param healthTrackerType Type of health tracker used
     * @param clientHealthTracker Instance of health tracker
     * */
    fun addEntry(healthTrackerType: String, clientHealthTracker: ClientHealthTracker) {}

    /**
     * Removes an entry.
     *
     * @param healthTrackerType Type of health tracker used
     */
    fun removeEntry(healthTrackerType: String) {}
}
