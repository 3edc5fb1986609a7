/*
 * Reads device profile rows through a GenericReadRequest on the device_profile data type,
 * filtering by device uid. With verification on, it also checks that the uid was registered by the
 * calling package.
 */
package com.samsung.android.service.health.data.hsp.device

import android.database.Cursor
import android.os.Bundle
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.GenericReadRequest
import com.samsung.android.service.health.data.hsp.request.InvalidDeviceException
import io.reactivex.Single

object DeviceQueryUtil  {
    /**
     * Builds a selection on deviceuuid and returns the Single from read unchanged. With verify
     * set, the selection is narrowed to rows whose pkg_name equals the caller.
     */
    fun getDeviceCursor(caller: String, deviceUid: String, authResolver: AuthorizationResolver, databaseProvider: GenericDatabaseProvider, verify: Boolean = false): Single<Cursor> {
        val readRequest = GenericReadRequest(
            caller,
            "com.samsung.hsp.device_profile",
            authResolver,
            databaseProvider
        )
        // Quotes are doubled so the values stay inside the SQL string literals
        var selection = "deviceuuid = '${deviceUid.replace("'", "''")}'"
        // For example, uid abc from caller com.x gives deviceuuid = 'abc' AND pkg_name = 'com.x'.
        if (verify) selection = "$selection AND pkg_name = '${caller.replace("'", "''")}'"
        val queryParams = Bundle().apply {
            putString("selection", selection)
        }
        return readRequest.read(queryParams)
    }

    fun getVerifiedDeviceId(caller: String, deviceUid: String, localDeviceId: String, authResolver: AuthorizationResolver, databaseProvider: GenericDatabaseProvider): String {
        // Both reserved uids resolve to localDeviceId with no query. Any other uid must match at
        // least one row owned by the caller, and in that case the uid comes back unchanged.
        when (deviceUid) {
            "_local_device" -> return localDeviceId
            "_all_devices" -> return localDeviceId
            else -> {
                val cursor = getDeviceCursor(caller, deviceUid, authResolver, databaseProvider, true).blockingGet()
                // use closes the cursor both when the count check passes and when it throws.
                cursor.use {
                    if (cursor.count <= 0) {
                        throw InvalidDeviceException("DeviceId is not registered")
                    }
                }
                return deviceUid
            }
        }
    }
}
