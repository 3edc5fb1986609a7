package com.samsung.android.service.health.remote.common

import com.samsung.android.service.health.remote.config.DataBehavior

/**
 * The sync policy of each data type, read from the policy names of the sync configuration.
 */
class SyncPriority {
    val policies: MutableMap<String, SyncPolicy> = HashMap()

    fun initialize(syncEntries: Map<String, DataBehavior.SyncEntry>) {
        policies.clear()
        syncEntries.forEach { (dataType, entry) -> policies[dataType] = SyncPolicy.from(entry.policy) }
    }

    enum class SyncPolicy {
        NORMAL,
        FORCE,
        SLOW_FORCE;

        companion object {
            /**
             * An unknown or missing name is NORMAL.
             */
            @JvmStatic
            fun from(name: String?): SyncPolicy = values().firstOrNull { it.name.equals(name, true) } ?: NORMAL
        }
    }
}
