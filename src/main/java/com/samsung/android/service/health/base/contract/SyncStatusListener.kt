/*
 * Callback that receives the sync-active state, registered through
 * DataBackup.addSyncStatusListener.
 */
package com.samsung.android.service.health.base.contract

fun interface SyncStatusListener {
    fun onChange(isSyncActive: Boolean)
}
