/*
 * Reads and writes permission rows through PermissionDatabaseHelper as RxJava sources that do
 * nothing until subscribed. Loading groups every row into one AppPermission per app. Writing turns
 * detail lists or stored entries into ContentValues and applies them in one transaction that
 * replaces conflicting rows. Both paths open the database inside the source, on the subscribing
 * thread.
 */
package com.samsung.android.service.health.data.permission

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail
import com.samsung.android.service.health.base.ktx.getInt
import com.samsung.android.service.health.base.ktx.getLong
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.io.use

class PermissionDatabaseManager(val context: Context) {
    val permissionDatabaseHelper: PermissionDatabaseHelper = PermissionDatabaseHelper(context)

    /**
     * A failure while querying is logged and yields the apps read so far, while a failure to open
     * the database errors the Single.
     */
    fun loadPermissionsDb(): Single<Map<String, AppPermission>> {
        return Single.fromCallable {
            permissionDatabaseHelper.getReadableDatabase()
        }.map {
            // Apps keep the order in which their first row was read.
            val map = LinkedHashMap<String, AppPermission>()
            runCatching {
                it.query("permission", null, null, null, null, null, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        val appName = cursor.getString("app_id")
                        val group = cursor.getString("permission_group")
                        val permission = PermissionAccessType.getType(cursor.getInt("permission_type"))
                        val permissionGroup = PermissionGroup(group, permission)
                        // Any consent value other than 1 reads as denied.
                        val consentResult = cursor.getInt("consent") == 1
                        val timestamp = cursor.getLong("timestamp")
                        val deleteFlag = cursor.getInt("delete_flag") == 1
                        // If two rows map to equal groups, the newer timestamp is kept whatever
                        // the read order, e.g. 200 then 100 keeps 200.
                        map.computeIfAbsent(appName) { AppPermission(appName) }.setPermission(permissionGroup, consentResult, timestamp, deleteFlag)

                        LOG.d(LOG_TAG, "Load Permission: App Name ($appName), $permissionGroup, $consentResult")
                    }
                }
            }.onFailure {
                LOG.e(LOG_TAG, "Err PERMISSION_DB_TABLE_NAME ", it)
            }
            map
        }
    }

    /**
     * Every row gets the given timestamp and no delete_flag, so a replaced row comes back with the
     * column default 0.
     */
    fun insertOrReplacePermission(appName: String, groupDetails: Collection<PermissionGroupDetail>, timeStamp: Long): Completable {
        val cvs = groupDetails.map { detail ->
            ContentValues().apply {
                put("timestamp", timeStamp)
                put("app_id", appName)
                put("permission_group", detail.name.name)
                put("permission_type", detail.type.value)
                put("consent", detail.isEnabled)
            }
        }
        return insertOrReplacePermission(cvs)
    }

    /**
     * Writes entries with their own times and delete marks, so deletions persist.
     */
    fun insertOrReplacePermission(appName: String, groupDetails: Collection<Pair<PermissionGroup, AppPermission.PermissionData>>): Completable {
        val cvs = groupDetails.map { item ->
            ContentValues().apply {
                put("timestamp", item.second.updateTime)
                put("app_id", appName)
                put("permission_group", item.first.name)
                put("permission_type", item.first.type.value)
                put("consent", item.second.isPermitted)
                put("delete_flag", item.second.isDeleted)
            }
        }
        return insertOrReplacePermission(cvs)
    }

    /**
     * REPLACE deletes the row with the same app, group and type before inserting, giving a new
     * _id. If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
     * every row.
     */
    fun insertOrReplacePermission(contentValues: Collection<ContentValues>): Completable {
        return Single.fromCallable {
            permissionDatabaseHelper.getWritableDatabase()
        }.doOnSuccess { db ->
            db.beginTransaction()
            try {
                contentValues.forEach {cv ->
                    db.insertWithOnConflict("permission", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }.ignoreElement()
    }

    companion object {
        @JvmField
        val LOG_TAG: String = LOG.makeTag("PermissionDatabaseManager")
    }
}
