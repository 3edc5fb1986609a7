/*
 * Pairs a PermissionGroup with an enabled flag and exposes the group's access type and permission
 * info through getters that read the group on every access. Equality and hashing use both
 * constructor values.
 */
package com.samsung.android.service.health.base.data.permission

/**
 * Provides information about the PermissionGroup.
 *
 */
class PermissionGroupDetail constructor(val group: PermissionGroup, val isEnabled: Boolean) {
    val type: PermissionAccessType
        get() = group.type

    val name: PermissionInfo
        get() {
            // Throws NullPointerException when the group's permissionInfo is null.
            return group.permissionInfo!!
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionGroupDetail) return false
        return group == other.group && isEnabled == other.isEnabled
    }

    override fun hashCode(): Int {
        var result = group.hashCode()
        result = 31 * result + if (isEnabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PermissionGroupDetail(group=$group, isEnabled=$isEnabled)"
    }
}
