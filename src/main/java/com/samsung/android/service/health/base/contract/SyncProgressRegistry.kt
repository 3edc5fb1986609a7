package com.samsung.android.service.health.base.contract

/**
 * Register sync progress status
 */
interface SyncProgressRegistry {

    /**
     * Register a progress sequence
     *
     * @param seq for Server sync
     */
    fun registerProgress(seq: Int)

    /**
     * Unregister progress sequence
     *
     * @param seq for Server sync
     */
    fun unregisterProgress(seq: Int)
}
