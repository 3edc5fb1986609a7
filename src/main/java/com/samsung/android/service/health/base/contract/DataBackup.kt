package com.samsung.android.service.health.base.contract

import android.content.Context

/**
 * User data & configuration restore/backup
 * It supports
 * - Data download
 * - Server sync
 */
interface DataBackup {

    /* ---------------- API() ['Get'] methods ---------------- */

    /**
     * Obtain Server sync on/off status.
     */
    val isServerSyncEnabled: Boolean

    /**
     * Obtain sync status. (if synchronising).
     * @return TRUE if syncing is active.
     */
    val isSyncActive: Boolean

    /**
     * Obtain sync setting wifi only | wifi&cellular setting status
     * @return TRUE set to sync only on 'WiFi' and NOT 'WiFi & Cellular'
     */
    val isSyncWifiOnly: Boolean

    /**
     * Obtain last sync time
     * @return Last successful sync time in milliseconds.
     */
    val lastSyncTime: Long

    /* ---------------- API(Set) ---------------- */

    /**
     * Request immediate Data download.
     *
     * @param manifestList Data manifest IDs to download
     * @param ignoreSyncSettings TRUE to ignore the user's sync settings
     * @param reqId Unique data request ID
     */
    fun requestDownload(manifestList: Set<String>, ignoreSyncSettings: Boolean, reqId: Int)

    /**
     * Sync all data with the server
     * @param ignoreSyncSettings TRUE to ignore the user's sync settings. FALSE respects user setting.
     */
    fun syncAllData(ignoreSyncSettings: Boolean)

    /**
     * Enable server data sync. (ON/OFF)
     * @param enabled Server sync On/Off
     */
    fun enableServerSync(enabled: Boolean)

    /**
     * Set sync on 'wifi' only | 'wifi' & 'cellular'
     * @param wifi Sync ONLY on WiFi. False: sync on WiFi & Cellular
     */
    fun allowSyncWifiOnly(wifi: Boolean)

    /* A listener function for sync status. */
    fun addSyncStatusListener(context: Context, callback: SyncStatusListener): Any
    /**
     * Pass back the exact object that addSyncStatusListener returned. The token is typed Any, so
     * its content is not part of this contract and callers should only store it. Match each add
     * with one remove so the callback stops receiving sync status changes.
     */
    fun removeSyncStatusListener(token: Any)
}
