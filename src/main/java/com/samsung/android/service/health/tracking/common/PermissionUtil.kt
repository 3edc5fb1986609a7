/*
 * Keeps two shared mutable maps: tracker type to the Android permissions it needs, and app ID to a
 * (pid, uid) pair. addDefaultPermissionMap fills the permission map, and checkPermission looks a
 * tracker type up there to enforce each listed permission against a caller's pid and uid.
 * addProcess and getProcessPair store and read the process pair for an app.
 */
package com.samsung.android.service.health.tracking.common

import android.content.Context
import com.samsung.android.service.health.base.util.LOG

object PermissionUtil {
    /* PPG and sweat-loss require BODY_SENSORS */
    var permissionMap: HashMap<String, List<String>> = HashMap()

    private const val TAG = "SHS#PermissionUtil"
    private const val permissionDeniedMessage = "Permission Denied"

    /* Process (pid, uid) pair per app id */
    var clientProcessMap: HashMap<String, Pair<Int, Int>> = HashMap()

    /**
     * Context.enforcePermission throws SecurityException for the first permission the pid/uid
     * lacks, which stops the loop. For example, SWEAT_LOSS checks ACTIVITY_RECOGNITION and then
     * BODY_SENSORS. PermissionNotFoundException is thrown only when the list found for the type is
     * empty.
     */
    fun checkPermission(context: Context, trackerType: String, pid: Int, uid: Int) {
        LOG.i(TAG, "check permission trackerType $trackerType pid:$pid uid:$uid")
        val permissionNameList = getPermissionTypes(trackerType)
        if (permissionNameList!!.isEmpty()) {
            throw PermissionNotFoundException("Permission Not Found")
        } else {
            permissionNameList.forEach {
                context.enforcePermission(it, pid, uid, "$permissionDeniedMessage of $permissionNameList")
            }
        }
    }

    fun getPermissionTypes(trackerType: String): List<String>? {
        LOG.i(TAG, "getPermissionType trackerType: $trackerType")
        // A key present in the map returns its stored list. Any other type gets a one-element
        // list, so it never reaches the empty-list branch in checkPermission.
        return if (permissionMap.containsKey(trackerType)) {
            return permissionMap[trackerType]
        } else {
            listOf("")
        }
    }

    fun addProcess(appId: String, processPair: Pair<Int, Int>) {
        LOG.i(TAG, "add process of processPair: ${processPair.first}, ${processPair.second} appID: $appId")
        // A second call for the same appId replaces the earlier pair.
        clientProcessMap[appId] = processPair
    }

    /**
     * Calling this again reassigns the same keys, and entries under other keys are kept.
     */
    fun addDefaultPermissionMap() {
        permissionMap["ACCELEROMETER"] = listOf("android.permission.ACTIVITY_RECOGNITION")
        permissionMap["HEART_RATE"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["PPG_GREEN"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["ECG"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["PPG_IR"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["PPG_RED"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["BIA"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["SWEAT_LOSS"] =
            listOf("android.permission.ACTIVITY_RECOGNITION", "android.permission.BODY_SENSORS")
        permissionMap["SPO2"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["SKIN_TEMPERATURE"] = listOf("android.permission.BODY_SENSORS")
        permissionMap["SKIN_TEMPERATURE_CONTINUOUS"] = listOf("android.permission.BODY_SENSORS")
    }

    fun getProcessPair(appId: String): Pair<Int, Int> {
        LOG.i(TAG, "appId: $appId clientProcessPair :${clientProcessMap[appId]?.first} ,${clientProcessMap[appId]?.second} ")

        // An appId with no stored pair yields Pair(0, 0) instead of null.
        return if (clientProcessMap[appId] != null) {
            clientProcessMap[appId]!!
        } else {
            Pair(0, 0)
        }
    }

    class PermissionNotFoundException(message: String) : Exception(message)
}
