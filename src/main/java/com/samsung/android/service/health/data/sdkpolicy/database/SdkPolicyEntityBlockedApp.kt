/*
 * Room entity for blocked_apps, where the package name is the primary key, so each package appears
 * at most once.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_apps")
class SdkPolicyEntityBlockedApp(@PrimaryKey @ColumnInfo(name = COLUMN_PACKAGE) val packageName: String) {

    companion object {
        const val COLUMN_PACKAGE = "package_name"
    }
}
