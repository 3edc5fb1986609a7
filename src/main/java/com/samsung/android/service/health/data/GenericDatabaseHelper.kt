/*
 * Opens an encrypted SQLite database at schema version 2 with write-ahead logging, and builds one
 * table per DataManifest from its properties plus fixed bookkeeping columns, indexes and triggers.
 * The companion builders do this work: createTableIfNotExist creates the table and then its
 * triggers, upgradeTable adds missing columns, and createOrDropIndex keeps the "dynamic_idx#"
 * indexes in line with a GenericDatabaseIndex. The triggers refresh last_modified_time, record
 * each (data type, package, device) triple in the datasource table, and pass a colon-joined change
 * record to the SQL functions _INSERT and _UPDATE. Through the helper lifecycle, onCreate makes
 * the datasource table, onUpgrade from version 1 checks four activity tables for duplicate "All
 * Devices" rows and stores a cleanup state in StatePreferences, and onOpen passes the database to
 * the constructor callback.
 */
package com.samsung.android.service.health.data

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.util.Log
import com.samsung.android.service.health.base.config.DataConfig
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.database.HealthSQLiteOpenHelper
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.DbCleanUpState
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import java.io.IOException
import java.util.Locale

/**
 * The base helper gets the file name, version 2 and DataConfig.SUPPORT_SECURE_DB, and
 * onDatabaseOpened defaults to a no-op that runs on every onOpen.
 */
@SuppressLint("Recycle")
class GenericDatabaseHelper @JvmOverloads constructor(
    val context: Context,
    val onDatabaseOpened: (database: SamsungSQLiteSecureDatabase) -> Unit = {}
) : HealthSQLiteOpenHelper(context, "SecureHealthData.db", 2, DataConfig.SUPPORT_SECURE_DB) {
    companion object {
        /**
         * JvmField exposes the tag to Java as a plain static field rather than through a getter.
         */
        @JvmField
        val LOG_TAG: String = LOG.makeTag("GenericDatabaseHelper")

        @Throws(IOException::class)
        fun createTableIfNotExist(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            // The table must exist before the triggers, because each CREATE TRIGGER names it.
            createTable(database, dataManifest)
            createLastModifiedTimeTrigger(database, dataManifest)

            // Every manifest except device_profile gets the datasource triggers, which read
            // new.pkg_name and new.deviceuuid, so those tables need both columns.
            if ("com.samsung.hsp.device_profile" != dataManifest.id)
                createDataSourceTrigger(database, dataManifest)
            createChangedInfoTrigger(database, dataManifest)
        }

        /**
         * Only adds columns. Existing columns are never dropped or changed, and any column already
         * present is skipped. Example: the table has a and b and the manifest lists a, b and c, so
         * exactly one statement runs: "ALTER TABLE t ADD COLUMN c ...".
         */
        fun upgradeTable(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            val tableName = dataManifest.tableName
            val oldColumnNameList = HashSet<String>()
            database.rawQuery("PRAGMA table_info($tableName)", null).use {
                while (it.moveToNext()) {
                    val curColumnName = it.getString("name")
                    oldColumnNameList.add(curColumnName)
                }
            }
            dataManifest.properties.asSequence()
                .filterNot { oldColumnNameList.contains(it.actualColumnName) }
                .map {
                    buildString {
                        append("ALTER TABLE ")
                        append(tableName)
                        append(" ADD COLUMN ")
                        append(getPropertyScript(it))
                    }
                }.forEach {
                    LOG.d(LOG_TAG, it)
                    database.execSQL(it)
                }
        }

        @Suppress("NestedBlockDepth")
        @Throws(IOException::class)
        fun createTable(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            val tableName = dataManifest.tableName
            var needCreateStartTimeIndex = false
            val columnsScript = dataManifest.properties.asSequence().map {
                if (it.actualColumnName == "start_time") {
                    needCreateStartTimeIndex = true
                }
                getPropertyScript(it)
            }.joinToString(", ")
            // Only the pedometer table gets a composite UNIQUE on start_time and deviceuuid.
            val finalScript = when (tableName) {
                "com_samsung_hsp_pedometer__data" -> "$columnsScript, UNIQUE(start_time, deviceuuid)"
                else -> columnsScript
            }
            // The default converts julianday('now') to Unix epoch milliseconds. At the epoch,
            // julianday is 2440587.5, so the value is 0.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS $tableName (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "sync_status INTEGER NOT NULL DEFAULT 0, " +
                        "delete_flag INTEGER NOT NULL DEFAULT 0, " +
                        "last_modified_time INTEGER NOT NULL DEFAULT " +
                        "(CAST(((julianday('now') - 2440587.5) * 86400000.0) AS INTEGER)), " +
                        "$finalScript" +
                        ");"
            )
            // The "reserved_idx#" prefix keeps these indexes out of the "dynamic_idx#" set, so
            // createOrDropIndex never drops them.
            createIndex(database, "reserved_idx#$tableName#last_modified_time", tableName, listOf("last_modified_time"))
            if (needCreateStartTimeIndex) createIndex(database, "reserved_idx#$tableName#start_time", tableName, listOf("start_time"))
        }

        /**
         * Builds one column definition. Type 4 is looked up as type 0. Example: a mandatory
         * property "count" with default "0" gives "count <typeName> NOT NULL DEFAULT 0". The
         * default goes in verbatim, so a text default must carry its own quotes.
         */
        fun getPropertyScript(property: DataManifest.Property): String {
            val defaultType =
                if (property.type == 4) {
                    0
                } else {
                    property.type
                }
            val typeName = DataManifest.getFieldTypeName(defaultType)

            return "${property.actualColumnName} " + typeName +
                    (if (property.isMandatory) " NOT NULL" else "") +
                    (if (property.isUnique) " UNIQUE" else "") +
                    (if (property.defaultValue.isNullOrEmpty()) "" else " DEFAULT " + property.defaultValue)
        }

        /**
         * Reconciles the dynamic indexes. Example: the DB holds dynamic_idx#a and dynamic_idx#b
         * and the schema lists a and c, so c is created, b is dropped and a is left alone. An
         * index that keeps its name but has new columns is not rebuilt. A null indexList drops
         * every dynamic index.
         */
        fun createOrDropIndex(database: SamsungSQLiteSecureDatabase, indexSchema: GenericDatabaseIndex) {
            val currentDynamicIndexes = queryIndexes(database)
            indexSchema.indexList?.forEach {
                val indexName = "dynamic_idx#" +
                        it.name
                // remove returns true when the index already exists, and it also takes the name
                // out of the set, so only the indexes the schema no longer wants stay in the set.
                if (!currentDynamicIndexes.remove(indexName)) {
                    // If current dynamic index doesn't exists, create it in DB.
                    createIndex(database, indexName, it.table!!, it.columns!!)
                }
            }
            // Remaining left indexes in currentDynamicIndexes must not be required now. Drop them.
            currentDynamicIndexes.forEach {
                dropIndex(database, it)
            }
        }

        /**
         * Returns a mutable set, because createOrDropIndex removes names from it while
         * reconciling.
         */
        fun queryIndexes(database: SamsungSQLiteSecureDatabase): MutableSet<String> {
            database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='index' AND name LIKE 'dynamic_idx#%'",
                null
            ).use {
                // generateSequence stops at the first null, which comes when the cursor runs out.
                // toMutableSet reads every row before use closes the cursor.
                return generateSequence {
                    if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("name"))
                    else null
                }.toMutableSet()
            }
        }

        fun createIndex(database: SamsungSQLiteSecureDatabase, indexName: String, table: String, columns: List<String>) {
            // The index name is single-quoted because it contains '#'. With IF NOT EXISTS, an
            // existing name makes this a no-op.
            database.execSQL("CREATE INDEX IF NOT EXISTS '$indexName' ON $table(${columns.joinToString(",")})")
        }

        fun dropIndex(database: SamsungSQLiteSecureDatabase, indexName: String) {
            database.execSQL("DROP INDEX IF EXISTS '$indexName'")
        }

        fun createLastModifiedTimeTrigger(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            val tableName = dataManifest.tableName
            // Fires after each row update and sets that row's last_modified_time. This inner
            // UPDATE changes the value that the observe UPDATE trigger's WHERE condition compares.
            database.execSQL(
                "CREATE TRIGGER IF NOT EXISTS ${tableName}_last_modified_time_trigger " +
                        "AFTER UPDATE ON $tableName FOR EACH ROW BEGIN " +
                        "UPDATE $tableName " +
                        "SET last_modified_time = (CAST(((julianday('now') - 2440587.5) * 86400000.0) AS INTEGER)) " +
                        "WHERE _id = old._id; END"
            )
        }

        fun createDataSourceTable(database: SamsungSQLiteSecureDatabase) {
            // ON CONFLICT IGNORE makes repeated inserts of the same triple silently do nothing, so
            // the triggers can insert on every write.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS datasource (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "data_type TEXT NOT NULL, " +
                        "pkg_name TEXT NOT NULL, " +
                        "deviceuuid TEXT NOT NULL, " +
                        "UNIQUE (data_type, pkg_name, deviceuuid) ON CONFLICT IGNORE);"
            )
        }

        fun createDataSourceTrigger(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            val tableName = dataManifest.tableName

            // Example: the INSERT event on table t gives "t_data_source_insert_info_trigger". The
            // manifest id goes in as a quoted literal for data_type.
            fun getDataSourceCreateTriggerQuery(event: String) =
                "CREATE TRIGGER IF NOT EXISTS ${tableName}_data_source_${event.lowercase(Locale.US)}_info_trigger AFTER $event " +
                        "ON $tableName BEGIN INSERT INTO datasource (data_type, pkg_name, deviceuuid)" +
                        " VALUES ('${dataManifest.id}', new.pkg_name, new.deviceuuid); END"

            database.execSQL(getDataSourceCreateTriggerQuery("INSERT"))
            database.execSQL(getDataSourceCreateTriggerQuery("UPDATE"))
        }

        @Suppress("MaxLineLength")
        fun createChangedInfoTrigger(database: SamsungSQLiteSecureDatabase, dataManifest: DataManifest) {
            val tableName = dataManifest.tableName

            // Builds a trigger body such as "SELECT
            // _INSERT('id'||':'||new.datauuid||...||new.update_time) ;". The table must have
            // datauuid, delete_flag, deviceuuid, pkg_name and update_time. Under SQLite's ||
            // rules, a NULL in any of these makes the whole argument NULL.
            fun getChangedInfoCreateTriggerQuery(valueSource: String, event: String, extraCondition: String = "") = buildString {
                append("CREATE TRIGGER IF NOT EXISTS ")
                append(tableName)
                append("_observe_")
                append(event.lowercase(Locale.US))
                append("_info_trigger AFTER ")
                append(event)
                append(" ON ")
                append(tableName)
                append(" BEGIN")
                append(" SELECT _")
                append(event)
                append('(')
                append('\'')
                append(dataManifest.id)
                append('\'')
                append("||':'||")
                append(valueSource)
                append(".datauuid")
                append("||':'||")
                append(valueSource)
                append(".delete_flag")
                append("||':'||")
                append(valueSource)
                append(".deviceuuid")
                append("||':'||")
                append(valueSource)
                append(".pkg_name")
                append("||':'||")
                append(valueSource)
                append(".update_time")
                // start_time is added as a last field only when the manifest declares it.
                append(if (dataManifest.getProperty("start_time") != null) "||':'||$valueSource.start_time" else "")
                append(')')
                append(' ')
                append(extraCondition)
                append(';')
                append(" END")
            }

            database.execSQL(getChangedInfoCreateTriggerQuery("new", "INSERT"))
            // The UPDATE variant calls _UPDATE only for rows whose last_modified_time changed.
            database.execSQL(getChangedInfoCreateTriggerQuery("new", "UPDATE", "WHERE old.last_modified_time != new.last_modified_time"))
        }
    }

    init {
        LOG.d(LOG_TAG, "Initializing GenericDatabaseHelper...")
        // Write-ahead logging is set here, before the first open, so it applies from the first
        // connection.
        setWriteAheadLoggingEnabled(true)
    }

    // Runs only for a new database file. The per-type tables come later, through the companion
    // builders.
    override fun onCreate(database: SamsungSQLiteSecureDatabase) {
        createDataSourceTable(database)
        StatePreferences.setDbCreated(context)
    }

    override fun onUpgrade(database: SamsungSQLiteSecureDatabase, oldVersion: Int, newVersion: Int) {
        LOG.d(LOG_TAG, "onUpgrade : old $oldVersion, new $newVersion")

        // The stored cleanup state decides whether the duplicate scan still needs to run.
        val dbState = StatePreferences.getDbCleanUpState(context)
        Log.d(LOG_TAG, "DB Cleanup State: $dbState")

        // Only an upgrade from version 1 may trigger the scan, and only if the state is still "not
        // checked". Any other old version is marked as not needing cleanup.
        when (oldVersion) {
            1 -> {
                if (dbState == DbCleanUpState.STATE_NOT_CHECKED.value) {
                    checkDuplicateAllDeviceSummaries(database)
                }
            }
            else -> StatePreferences.setDbCleanUpState(context, DbCleanUpState.STATE_CLEAN_UP_NOT_REQUIRED.value)
        }
    }

    override fun onOpen(database: SamsungSQLiteSecureDatabase) {
        onDatabaseOpened(database)
    }

    // Runs the scan only when all four tables exist. A true result stores "cleanup required" and
    // false stores "not required". A null result, or a null or empty count cursor, leaves the
    // state unchanged. Fewer than four tables stores "not required".
    fun checkDuplicateAllDeviceSummaries(database: SamsungSQLiteSecureDatabase) {
        Log.d(LOG_TAG, "DataBase Version: 2")
        val startTime = Clock.currentTimeMillis()
        checkTablesExist(database).use { cursor ->
            if (cursor?.moveToFirst() == true) {
                val tablesCount = cursor.getLong(0) // index '0' is required to get count
                Log.d(LOG_TAG, "checkingResult TablesExistCount: $tablesCount")
                // 4 is the number of table names that checkTablesExist matches.
                if (tablesCount == 4L) {
                    val result = queryForDuplicateAllDeviceSummaries(database) ?: run {
                        Log.d(LOG_TAG, "null cursor returned")
                        // This return leaves the whole function. use still closes the count
                        // cursor, because it closes in a finally block.
                        return
                    }
                    val endTime = Clock.currentTimeMillis()
                    Log.d(LOG_TAG, "checking time: ${endTime - startTime}")
                    val duplicateExist = result
                    Log.d(LOG_TAG, "checkingResult DuplicateExist: $duplicateExist")

                    if (!duplicateExist) {
                        StatePreferences.setDbCleanUpState(context, DbCleanUpState.STATE_CLEAN_UP_NOT_REQUIRED.value)
                    } else {
                        StatePreferences.setDbCleanUpState(context, DbCleanUpState.STATE_CLEAN_UP_REQUIRED.value)
                    }
                } else {
                    StatePreferences.setDbCleanUpState(context, DbCleanUpState.STATE_CLEAN_UP_NOT_REQUIRED.value)
                }
            } else {
                Log.d(LOG_TAG, "null cursor returned")
            }
        }
    }

    // Checks the tables in order and stops at the first one with duplicates. returnsNull records
    // any query that gave a null cursor. The result is true if duplicates were found, otherwise
    // null if any cursor was null, otherwise false. Example: step count gives a null cursor and
    // distance has a duplicate, so the result is true. If none of the other three tables had
    // duplicates, the result would be null.
    fun queryForDuplicateAllDeviceSummaries(database: SamsungSQLiteSecureDatabase): Boolean? {
        val stepCountTable = DataUtil.getPlainTableName("com.samsung.hsp.step_count")
        val distanceTable = DataUtil.getPlainTableName("com.samsung.hsp.distance")
        val activeEnergyBurnedTable = DataUtil.getPlainTableName("com.samsung.hsp.active_energy_burned")
        val activeTimeTable = DataUtil.getPlainTableName("com.samsung.hsp.active_time")

        var returnsNull = false

        // CHECK DUPLICATES IN STEP COUNT
        val containsDuplicates = when (val cursor = checkDuplicatesInTable(stepCountTable, database)) {
            null -> {
                returnsNull = true
                false
            }
            else -> {
                cursor.use {
                    // A first row exists only if some group has more than one row, which means
                    // duplicates.
                    cursor.moveToFirst()
                } == true
            }
        }
        // CHECK DUPLICATES IN DISTANCE IF NOT FOUND IN STEP COUNT
        val secondCheckFailed = when {
            !containsDuplicates -> {
                when (val cursor = checkDuplicatesInTable(distanceTable, database)) {
                    null -> {
                        returnsNull = true
                        false
                    }
                    else -> cursor.use {
                        cursor.moveToFirst()
                    } == true

                }
            }
            else -> true
        }

        // CHECK DUPLICATES IN ACTIVE ENERGY BURNED IF NOT FOUND IN DISTANCE
        val thirdCheckFailed = when {
            !secondCheckFailed -> {
                when (val cursor = checkDuplicatesInTable(activeEnergyBurnedTable, database)) {
                    null -> {
                        returnsNull = true
                        false
                    }
                    else -> cursor.use {
                        cursor.moveToFirst()
                    } == true

                }
            }
            else -> true
        }

        // CHECK DUPLICATES IN ACTIVE TIME IF NOT FOUND IN ACTIVE ENERGY BURNED
        val fourthCheckFailed = when {
            !thirdCheckFailed -> {
                when (val cursor = checkDuplicatesInTable(activeTimeTable, database)) {
                    null -> {
                        returnsNull = true
                        false
                    }
                    else -> cursor.use {
                        cursor.moveToFirst()
                    } == true
                }
            }
            else -> true
        }

        // A found duplicate takes priority over a failed query.
        return when {
            fourthCheckFailed -> true
            returnsNull -> null
            else -> false
        }
    }

    fun checkDuplicatesInTable(table: String, database: SamsungSQLiteSecureDatabase): Cursor? {
        // Groups the "All Devices" rows by start_time and time_offset and keeps the groups with
        // more than one row, so at most one row comes back, the largest group. Example: three rows
        // share a start_time and offset, so one row with dataCount 3 is returned.
        return database.query(
            table, arrayOf("COUNT(start_time) as dataCount"), "deviceuuid = ?", arrayOf("All Devices"),
            "start_time, time_offset", "dataCount > 1", "dataCount DESC", "1"
        )
    }

    fun checkTablesExist(database: SamsungSQLiteSecureDatabase): Cursor? {
        // Returns one row holding how many of the four tables exist, from 0 to 4.
        return database.rawQuery(
            "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND " +
                    "(name = 'com_samsung_hsp_step__count' OR " +
                    "name = 'com_samsung_hsp_active__time' OR " +
                    "name = 'com_samsung_hsp_distance' OR " +
                    "name = 'com_samsung_hsp_active__energy__burned')",
            null
        )
    }
}
