/*
 * Three tracker lifecycle states; nothing here enforces the order of transitions.
 */
package com.samsung.android.service.health.tracking.tracker.common

enum class TrackerStatus {
    PREPARED, RUNNING, STOPPED
}
