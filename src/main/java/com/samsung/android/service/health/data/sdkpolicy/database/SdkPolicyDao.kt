/*
 * Room data access for the SDK policy tables. It reads each app row together with its permission
 * rows and lists the blocked packages. It deletes an app's rows from both the app and permission
 * tables in one transaction, inserts app and permission rows so that existing keys are
 * overwritten, and makes the blocked-app table match a given set of package names.
 */
package com.samsung.android.service.health.data.sdkpolicy.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class SdkPolicyDao {

    @Query("SELECT * FROM app_info")
    abstract fun getAllSdkPolicyEntity(): List<SdkPolicyEntity>

    @Query("SELECT * FROM blocked_apps")
    abstract fun getBlockedApps(): List<SdkPolicyEntityBlockedApp>

    /**
     * Deletes only the app_info row; removeApp pairs it with the permission delete.
     */
    @Query("DELETE FROM app_info WHERE package_name=:app")
    abstract fun removeAppInfo(app: String)

    @Query("DELETE FROM sdk_policy_info WHERE package_name=:app")
    abstract fun removeSdkPolicyInfo(app: String)

    /**
     * Returns how many rows were deleted, that is, how many blocked packages are absent from
     * appList.
     */
    @Query("DELETE FROM blocked_apps WHERE package_name NOT IN (:appList)")
    abstract fun removeBlockedList(appList: Set<String>): Int

    /**
     * Runs both deletes in one transaction, so a package never keeps permission rows without its
     * app row, or the reverse.
     */
    @Transaction
    open fun removeApp(app: String) {
        removeAppInfo(app)
        removeSdkPolicyInfo(app)
    }

    /**
     * Both arguments are inserted in one call; REPLACE overwrites any row with the same primary
     * key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPolicies(
            appInfo: SdkPolicyEntityApp,
            sdkPolicyInfo: List<SdkPolicyEntityPermission>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBlockedApp(app: SdkPolicyEntityBlockedApp)

    /**
     * Deletes the packages missing from the set, then re-inserts every member with REPLACE, all in
     * one transaction. For example, table {a, b} with set {b, c} ends as {b, c}.
     */
    @Transaction
    open fun replaceBlockedList(appList: Set<String>) {
        removeBlockedList(appList)
        appList.forEach {
            insertBlockedApp(SdkPolicyEntityBlockedApp(it))
        }
    }
}
