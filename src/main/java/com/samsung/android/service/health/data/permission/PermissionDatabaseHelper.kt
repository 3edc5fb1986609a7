/*
 * Defines Permission.db at schema version 1 with a single permission table. Each row is unique per
 * app, group and access type. ON CONFLICT IGNORE drops a duplicate plain insert, but a conflict
 * mode given by the statement itself, such as REPLACE, overrides it.
 */
package com.samsung.android.service.health.data.permission

import android.content.Context
import com.samsung.android.service.health.base.database.HealthSQLiteOpenHelper
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase

class PermissionDatabaseHelper(context: Context) : HealthSQLiteOpenHelper(context, "Permission.db", 1, false) {
    override fun onCreate(db: SamsungSQLiteSecureDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS permission (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "timestamp INTEGER NOT NULL," +
                "app_id TEXT NOT NULL," +
                "permission_group TEXT NOT NULL," +
                "permission_type INTEGER NOT NULL," +
                "consent INTEGER NOT NULL," +
                "delete_flag INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (app_id, permission_group, permission_type) ON CONFLICT IGNORE);")
        LOG.i(LOG_TAG, "onCreate")
    }

    /**
     * Only logs, so no schema change is made when the version changes.
     */
    override fun onUpgrade(db: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
        LOG.d(LOG_TAG, "onUpgrade : old $oldVersion, new $newVersion")
    }

    companion object {
        @JvmField
        val LOG_TAG: String = LOG.makeTag("data.PermissionDatabaseHelper")
    }

    init {
        LOG.d(LOG_TAG, "Initializing PermissionDatabaseHelper")
    }
}
