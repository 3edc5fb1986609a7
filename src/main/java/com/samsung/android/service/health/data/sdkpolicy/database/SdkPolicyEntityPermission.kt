/*
 * Room entity for sdk_policy_info, one row per permission name granted to a package, with its
 * bound SDK and an integer access type.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key (package_name, name) allows one row per permission per package, so REPLACE
 * inserts overwrite it. The package_name index serves the per-package lookups used by the relation
 * and by removeSdkPolicyInfo.
 */
@Entity(tableName = "sdk_policy_info",
        primaryKeys = [SdkPolicyEntityPermission.COLUMN_PACKAGE, SdkPolicyEntityPermission.COLUMN_NAME],
        indices = [Index(value = [SdkPolicyEntityPermission.COLUMN_PACKAGE])]
)
class SdkPolicyEntityPermission(
        @ColumnInfo(name = COLUMN_PACKAGE)
        val packageName: String,
        @ColumnInfo(name = COLUMN_NAME)
        val name: String,
        @ColumnInfo(name = COLUMN_SDK)
        val sdk: String,
        @ColumnInfo(name = COLUMN_ACCESS)
        val accessType: Int
) {
    companion object {
        const val COLUMN_PACKAGE = "package_name"
        const val COLUMN_SDK = "bound_sdk"
        const val COLUMN_NAME = "name"
        const val COLUMN_ACCESS = "access_type"
    }
}
