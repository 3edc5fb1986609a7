/*
 * Holds the query parameters for a download request and flattens them into a string map for the
 * API call. Most fields have defaults, and the device, system and ABI defaults call StubApiUtil
 * again each time an instance is built without them. Compared with the update-check parameters, it
 * carries stduk and isAutoUpdate instead of versionCode.
 */
package com.samsung.android.service.health.stub.api

import android.os.Build
import com.samsung.android.service.health.stub.util.StubApiUtil

data class ParameterForDownload(
        val appId: String = "com.samsung.android.service.health",
        val callerId: String = "com.samsung.android.service.health",
        val stduk: String = "",
        val deviceId: String = StubApiUtil.getDeviceId(),
        val mcc: String = "",
        val mnc: String = "",
        val csc: String = "",
        val sdkVer: Int = Build.VERSION.SDK_INT,
        val gOSVersion: String? = "",
        val systemId: String = StubApiUtil.getSystemId(),
        val abiType: String = StubApiUtil.getAbiType(),
        val isAutoUpdate: Int = 1,  // TRUE = 1, FALSE = 0
        val extuk: String = "",
        val pd: Int = 0
) {
        /**
         * Numbers are sent as their decimal text, so isAutoUpdate 1 becomes "1". A null gOSVersion
         * is sent as an empty string, so every value in the map is non-null, and mapOf keeps the
         * key order listed.
         */
        fun toQueryMap(): Map<String, String> {
                return mapOf(
                        "appId" to appId,
                        "callerId" to callerId,
                        "stduk" to stduk,
                        "deviceId" to deviceId,
                        "mcc" to mcc,
                        "mnc" to mnc,
                        "csc" to csc,
                        "sdkVer" to sdkVer.toString(),
                        "gOSVersion" to (gOSVersion ?: ""),
                        "systemId" to systemId,
                        "abiType" to abiType,
                        "isAutoUpdate" to isAutoUpdate.toString(),
                        "extuk" to extuk,
                        "pd" to pd.toString()
                )
        }
}
