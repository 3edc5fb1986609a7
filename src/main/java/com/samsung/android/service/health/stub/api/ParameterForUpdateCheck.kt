/*
 * Holds the query parameters for an update check and converts them to a string map.
 * ParameterForUpdateCheck supplies default package identifiers, a fixed versionCode and device,
 * system and ABI values from StubApiUtil. The caller fills in the carrier and country fields and
 * extuk.
 */
package com.samsung.android.service.health.stub.api

import android.os.Build
import com.samsung.android.service.health.stub.util.StubApiUtil

data class ParameterForUpdateCheck(
        val appId: String = "com.samsung.android.service.health",
        val callerId: String = "com.samsung.android.service.health",
        val versionCode: Int = 100508000,
        val deviceId: String = StubApiUtil.getDeviceId(),
        val mcc: String = "",
        val mnc: String = "",
        val csc: String = "",
        val sdkVer: Int = Build.VERSION.SDK_INT,
        val gOSVersion: String? = "",
        val abiType: String = StubApiUtil.getAbiType(),
        val systemId: String = StubApiUtil.getSystemId(),
        val extuk: String = "",
        val pd: Int = 0
) {
        /**
         * Every value becomes a string: integers through toString, and a null gOSVersion as an
         * empty string. For example, a device on SDK level 30 sends sdkVer "30".
         */
        fun toQueryMap(): Map<String, String> {
                return mapOf(
                        "appId" to appId,
                        "callerId" to callerId,
                        "versionCode" to versionCode.toString(),
                        "deviceId" to deviceId,
                        "mcc" to mcc,
                        "mnc" to mnc,
                        "csc" to csc,
                        "sdkVer" to sdkVer.toString(),
                        "gOSVersion" to (gOSVersion ?: ""),
                        "abiType" to abiType,
                        "systemId" to systemId,
                        "extuk" to extuk,
                        "pd" to pd.toString()
                )
        }
}
