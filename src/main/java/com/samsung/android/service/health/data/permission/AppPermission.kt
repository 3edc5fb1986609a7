/*
 * Keeps one app's consent per permission group, each entry holding consent, an update time and a
 * deletion mark. Entries change only through updates at least as new, and reads count a deleted
 * entry as not permitted.
 */
package com.samsung.android.service.health.data.permission

import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail

data class AppPermission(val appName: String, val items: HashMap<PermissionGroup, PermissionData> = HashMap()) {

    data class PermissionData(
            val isPermitted: Boolean,
            val updateTime: Long,
            val isDeleted: Boolean
    )

    fun isPermitted(item: PermissionGroup): Boolean {
        return items[item]?.run { isPermitted && !isDeleted }
                ?: false
    }

    fun setPermission(item: PermissionGroup, isPermitted: Boolean, updateTime: Long, isDeleted: Boolean): Boolean {
        // An update older than the stored entry is ignored
        items[item]?.run {
            // Equal times still overwrite, so of two updates stamped 100 the later call wins.
            if (updateTime < this.updateTime) return false
        }

        items[item] = PermissionData(isPermitted, updateTime, isDeleted)
        return true
    }

    fun toPermissionGroupDetails(): List<PermissionGroupDetail> {
        // Groups whose permissionInfo is null are left out.
        return items.mapNotNull { entry ->
            entry.key.permissionInfo?.let { PermissionGroupDetail(entry.key, entry.value.isPermitted) }
        }
    }
}
