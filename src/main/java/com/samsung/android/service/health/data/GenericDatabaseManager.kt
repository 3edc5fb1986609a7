/*
 * Gates, opens and runs all access to one health database, and reports its changes. Each read or
 * write first waits for the isDatabaseWorking gate, which startWorking completes, then opens the
 * database with a key from KeyManager when secure mode is on, or without one otherwise. Every
 * keyed open also starts a background clean-up pass that removes aggregated summary rows once,
 * retries on later opens up to a limit, and records progress and analytics events. The CRUD
 * helpers soft-delete by default: they add a delete_flag condition to selections and turn deletes
 * into flag updates. SQL custom functions registered on each connection push insert, update,
 * delete and data-source notices into the shared streams.
 */
package com.samsung.android.service.health.data

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.samsung.android.service.health.base.config.DataConfig
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.DbCleanUpState
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import com.samsung.android.service.health.security.KeyManager
import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Holds the analytics provider and key manager as dagger Lazy, so neither is built until a
 * database open or an event log first needs it.
 */
class GenericDatabaseManager(
    val context: Context,
    val keyManager: Lazy<KeyManager>,
    val loggingProvider: Lazy<SamsungAnalyticsProvider>
) : Initializable  {
    /**
     * Built on first use; the helper gets registerCustomFunctions as a callback so it can run it
     * against a connection it opens.
     */
    val genericDatabaseHelper by lazy { GenericDatabaseHelper(context, this::registerCustomFunctions) }
    /**
     * Start gate: getWritableDatabase and getReadableDatabase chain on it with andThen, so their
     * open waits until startWorking completes it.
     */
    val isDatabaseWorking: CompletableSubject = CompletableSubject.create()
    /**
     * Has no replay, so a subscriber sees only changes emitted by the _INSERT and _UPDATE SQL
     * functions after it subscribes.
     */
    val onDataChangedSubject: PublishProcessor<GenericDatabaseProvider.ChangeInfo> = PublishProcessor.create()
    /**
     * Receives the colon-joined text that the datasource trigger passes to _DATA_SOURCE, one item
     * per inserted datasource row.
     */
    val onDataSourceChanged: PublishSubject<String> = PublishSubject.create()


    init {
        EventLog.logDebugWithEvent(context, TAG, "[D_PERF] new")
    }

    /**
     * The open runs inside a map or fromCallable, and andThen subscribes to it only after
     * isDatabaseWorking completes, so no connection is opened before startWorking.
     */
    fun getWritableDatabase(): Single<SamsungSQLiteSecureDatabase> {
        return isDatabaseWorking.andThen(
            if(DataConfig.SUPPORT_SECURE_DB) {
                getDatabase { key -> genericDatabaseHelper.getWritableDatabase(key) }
            } else {
                Single.fromCallable { genericDatabaseHelper.getWritableDatabase() }
            }
        )
    }

    /**
     * Same gate as getWritableDatabase; only the helper method used for the open differs.
     */
    fun getReadableDatabase(): Single<SamsungSQLiteSecureDatabase> {
        return isDatabaseWorking.andThen(
            if(DataConfig.SUPPORT_SECURE_DB) {
                getDatabase { key -> genericDatabaseHelper.getReadableDatabase(key) }
            } else {
                Single.fromCallable { genericDatabaseHelper.getReadableDatabase() }
            }
        )
    }

    /**
     * Unlike getWritableDatabase, skips the isDatabaseWorking gate and opens the database straight
     * away on subscription.
     */
    val rawDatabase: Single<SamsungSQLiteSecureDatabase> get() = if(DataConfig.SUPPORT_SECURE_DB) {
        getDatabase { key -> genericDatabaseHelper.getWritableDatabase(key) }
    } else {
        Single.fromCallable { genericDatabaseHelper.getWritableDatabase() }
    }


    /**
     * Maps the key from observeDbKey to a connection through realAction, then starts cleanUpDb on
     * the io scheduler after each success. A clean-up failure is only logged and never reaches the
     * caller's Single.
     */
    @SuppressLint("CheckResult")
    fun getDatabase(realAction: (ByteArray) -> SamsungSQLiteSecureDatabase): Single<SamsungSQLiteSecureDatabase> =
        keyManager.get().observeDbKey()
            .map { key -> realAction(key) }
            .doAfterSuccess {
                Completable.fromCallable {
                    cleanUpDb()
                }.subscribeOn(Schedulers.io())
                    .subscribe({}, { Log.d(TAG, it.message.toString()) })
            }

    /**
     * Synchronized, because every successful getDatabase call can start another run; concurrent
     * runs wait here, and a later run then reads the state the earlier one stored.
     */
    @Synchronized
    fun cleanUpDb() {
        var dbCleanUpState = StatePreferences.getDbCleanUpState(
            context)

        LOG.d(TAG, "getDbCleanUpState : $dbCleanUpState")
        // Only states whose value is at most STATE_CLEAN_UP_REQUIRED go on; any higher state, for
        // example completed or suspended, ends the pass at once.
        if (dbCleanUpState > DbCleanUpState.STATE_CLEAN_UP_REQUIRED.value) return

        LOG.d(TAG, "Initiating CleanUp Thread id: ${Thread.currentThread().id}")
        // Opens through the helper directly and not through getDatabase, so this open does not
        // schedule another clean-up; blockingGet is fine because the caller is already on an io
        // thread.
        val db = keyManager.get().observeDbKey()
            .map { key -> genericDatabaseHelper.getWritableDatabase(key) }
            .blockingGet()
        val cleanUpStartTime = Clock.currentTimeMillis()
        var cleanUpTrialCount: Int

        // The duplicate check is expected to move the stored state on; the state is read again
        // after it instead of reusing dbCleanUpState.
        if (StatePreferences.getDbCleanUpState(context) == DbCleanUpState.STATE_NOT_CHECKED.value) {
            genericDatabaseHelper.checkDuplicateAllDeviceSummaries(db)
        }

        // If the check left the state unchanged, nothing more can be decided in this pass, so it
        // stops without touching the trial count.
        if (StatePreferences.getDbCleanUpState(context) == DbCleanUpState.STATE_NOT_CHECKED.value) return

        cleanUpTrialCount = StatePreferences.getDbCleanUpTrialCount(context)
        // The incremented count is saved only when a deletion is tried. For example, a stored
        // count of 19 becomes 20 here, so no deletion runs and the block below suspends the
        // clean-up.
        cleanUpTrialCount++
        if (cleanUpTrialCount < 20 && StatePreferences.getDbCleanUpState(
                context) == DbCleanUpState.STATE_CLEAN_UP_REQUIRED.value) {
            Log.d(TAG, "try count: $cleanUpTrialCount")
            StatePreferences.setDbCleanUpTrialCount(context, cleanUpTrialCount)
            deleteDuplicateAllDeviceSummaries(context, db)
            logEvent("HP9000", Clock.currentTimeMillis() - cleanUpStartTime)
        }

        // Once the limit is reached, any state below STATE_CLEAN_UP_NOT_REQUIRED is set to
        // suspended, so the check at the top stops every later pass.
        if (cleanUpTrialCount >= 20 && StatePreferences.getDbCleanUpState(
                context) < DbCleanUpState.STATE_CLEAN_UP_NOT_REQUIRED.value) {
            StatePreferences.setDbCleanUpState(context,
                DbCleanUpState.STATE_CLEAN_UP_SUSPENDED.value)
            Log.d(TAG, "CleanUp tried 20 times, further CleanUp Suspended")
            logEvent("HP9005")
        }
    }

    /**
     * Sets the state to completed after cleanAllSummaries returns, whether or not a table deletion
     * failed. The failures are only reported through analytics inside cleanAllSummaries.
     */
    fun deleteDuplicateAllDeviceSummaries(context: Context, db: SamsungSQLiteSecureDatabase) {
        val startTime = Clock.currentTimeMillis()
        val cleanUpState = StatePreferences.getDbCleanUpState(context)

        Log.d(TAG, "DB Cleanup State: $cleanUpState")
        cleanAllSummaries(db, startTime)

        // Writing completed here is what makes the early return in cleanUpDb skip every later
        // pass.
        StatePreferences.setDbCleanUpState(context, DbCleanUpState.STATE_CLEAN_UP_COMPLETED.value)
    }

    /**
     * Deletes the All Devices rows from the step, distance, active energy and active time summary
     * tables, and logs a count and timing event for each table.
     */
    fun cleanAllSummaries(db: SamsungSQLiteSecureDatabase, startTime: Long) {
        var cleanUpTime = 0L //processTime
        // One slot per table in merge order, step, distance, active energy, active time, so each
        // success or error callback logs its own table's deletion count.
        val deletedCountArray = arrayOf(0,0,0,0)
        // fromCallable runs its body during subscription and no source has a subscribeOn, so the
        // four deletions run one after another on this thread. With delayError, a failing table
        // does not stop the rest, and blockingAwait rethrows the errors once all four have ended.
        Completable.mergeArrayDelayError(
            Completable.fromCallable {
                val deletedStepSummaryCount = deleteSummaries(db, "com.samsung.hsp.step_count")
                deletedCountArray[0] = deletedStepSummaryCount
                Log.d(TAG, "cleanAllSummaries: deletedStepSummaryCount : $deletedStepSummaryCount")
            }
                .doOnComplete {
                    logEvent("HP9011", deletedCountArray[0].toLong())
                    // cleanUpTime holds the time each step ended, so the next step logs its own
                    // duration as now minus that value.
                    cleanUpTime = Clock.currentTimeMillis()
                    LOG.d(
                        TAG,
                        "Step complete time: ${cleanUpTime - startTime}"
                    )
                }
                .doOnError {
                    logEvent("HP9014", deletedCountArray[0].toLong())
                    cleanUpTime = Clock.currentTimeMillis()
                    LOG.d(
                        TAG,
                        "Step error time: ${cleanUpTime - startTime}"
                    )
                },

            Completable.fromCallable {
                val deletedDistanceSummaryCount = deleteSummaries(db, "com.samsung.hsp.distance")
                deletedCountArray[1] = deletedDistanceSummaryCount
                Log.d(TAG, "cleanAllSummaries: deletedDistanceSummaryCount : $deletedDistanceSummaryCount")
            }
                .doOnComplete {
                    logEvent("HP9021", deletedCountArray[1].toLong())
                    LOG.d(
                        TAG,
                        "Distance complete time: ${Clock.currentTimeMillis() - cleanUpTime}"
                    )
                    cleanUpTime = Clock.currentTimeMillis()
                }
                .doOnError {
                    logEvent("HP9024", deletedCountArray[1].toLong())
                    LOG.d(
                        TAG,
                        "Distance error time: ${Clock.currentTimeMillis() - cleanUpTime}"
                    )
                    cleanUpTime = Clock.currentTimeMillis()
                },

            Completable.fromCallable {
                val deleteEnergySummaryCount = deleteSummaries(db, "com.samsung.hsp.active_energy_burned")
                deletedCountArray[2] = deleteEnergySummaryCount
                Log.d(TAG, "cleanAllSummaries: deleteEnergySummaryCount : $deleteEnergySummaryCount")
            }
                .doOnComplete {
                    logEvent("HP9041", deletedCountArray[2].toLong())
                    LOG.d(
                        TAG,
                        "Active energy complete time: ${Clock.currentTimeMillis() - cleanUpTime}"
                    )
                    cleanUpTime = Clock.currentTimeMillis()
                }
                .doOnError {
                    logEvent("HP9044", deletedCountArray[2].toLong())
                    LOG.d(
                        TAG,
                        "Active energy error time: ${Clock.currentTimeMillis() - cleanUpTime}"
                    )
                    cleanUpTime = Clock.currentTimeMillis()
                },

            Completable.fromCallable {
                val deletedActiveTimeSummaryCount = deleteSummaries(db, "com.samsung.hsp.active_time")
                deletedCountArray[3] = deletedActiveTimeSummaryCount
                Log.d(TAG, "cleanAllSummaries: deletedActiveTimeSummaryCount : $deletedActiveTimeSummaryCount")
            }
                .doOnComplete {
                    logEvent("HP9031", deletedCountArray[3].toLong())
                    LOG.d(
                        TAG,
                        "Active time complete time: ${Clock.currentTimeMillis() - cleanUpTime}"
                    )
                }
                .doOnError {
                    logEvent("HP9034", deletedCountArray[3].toLong())
                    LOG.d(TAG, "Active time error time: ${Clock.currentTimeMillis() - cleanUpTime}")
                }
        ).doOnError {
            // With more than one failure the merge error is a CompositeException; only its first
            // inner exception is classified, and a single failure is used as it is.
            val e = ((it as? CompositeException)?.exceptions?.first()) ?: it
            makeOnExceptionSALog(startTime, e)
        }
            .doFinally {
                Log.d(TAG, "total delete time: ${System.currentTimeMillis() - startTime}")
            }
            .blockingAwait()
    }

    /**
     * Deletes rows whose deviceuuid is All Devices from the plain table that DataUtil maps the
     * data type to, and returns the number of rows removed.
     */
    fun deleteSummaries(db: SamsungSQLiteSecureDatabase, dataType: String): Int {
        val deviceuuid = "deviceuuid = ?"
        val args = arrayOf("All Devices")
        val summaryType = DataUtil.getPlainTableName(dataType)
        Log.d(TAG, "Deleting summaries for table: $summaryType")
        return db.delete(summaryType, deviceuuid, args)
    }

    fun makeOnExceptionSALog(startTime: Long, e: Throwable) {
        // Order matters here: android.database.SQLException and IllegalStateException are both
        // RuntimeException subclasses, so they must be tested first. For example, an
        // IllegalStateException gives 4, while a NullPointerException falls through to 3.
        val exceptionType: Long = when (e) {
            is SQLException -> 1
            is IOException -> 2
            is IllegalStateException -> 4
            is RuntimeException -> 3
            else -> 5
        }

        logEvent("HP9002", exceptionType)
        logEvent("HP9003", Clock.currentTimeMillis() - startTime)
    }

    /**
     * Builds an event whose name is the id, with type 0, adds the value only when one is given,
     * and passes it to the analytics provider.
     */
    fun logEvent(id: String, value: Long? = null) {
        val builder = EventBuilder()
        builder.setEventName(id)
        builder.setEventType(0)

        value?.let {
            builder.setEventValue(it)
        }

        loggingProvider.get().insertEventLog(builder)
    }

    /**
     * Runs inside one transaction and returns how many rows went in before the first failure.
     * Those rows are still committed, because the failure is caught and does not leave the
     * transaction.
     */
    fun bulkInsertOnErrorStop(tableName: String, valuesList: Collection<ContentValues>): Single<Int> =
        transactionalInsert { db -> bulkInsertOnErrorStopCore(tableName, valuesList, db) }.map { it.size }

    fun bulkInsertOnErrorStopCore(
        tableName: String,
        valuesList: Collection<ContentValues>,
        db: SamsungSQLiteSecureDatabase
    ): List<ContentValues> {
        val insertedContentValue = mutableListOf<ContentValues>()

        // Example: with five values where the third breaks a constraint, the first two are
        // inserted, the loop stops, and the result holds two entries; the last two values are
        // never tried.
        for (value in valuesList) {
            try {
                db.insertOrThrow(tableName, null, value)
                insertedContentValue.add(value)
            } catch (e: SQLException) {
                LOG.e(TAG, "Data insertion fails : ${e.message}")
                break
            }
        }

        return insertedContentValue
    }


    /**
     * Upserts every value in a single transaction and returns counts of inserted, updated and
     * failed rows.
     */
    fun bulkInsertOnConflictUpdate(
        tableName: String,
        valuesList: Collection<ContentValues>,
        withDeleteFlag: Boolean
    ): Single<GenericDatabaseProvider.InsertOrUpdateResult> =
        transactionalInsert { db -> insertOrUpdateResultCore(tableName, valuesList, db, withDeleteFlag) }

    fun insertOrUpdateResultCore(
        tableName: String,
        valuesList: Collection<ContentValues>,
        db: SamsungSQLiteSecureDatabase,
        withDeleteFlag: Boolean
    ): GenericDatabaseProvider.InsertOrUpdateResult {
        val inserts = mutableListOf<ContentValues>()
        val updates = mutableListOf<ContentValues>()
        val failed = mutableListOf<ContentValues>()

        val kCreateTime = "create_time"
        val kUpdateTime = "update_time"
        val kDataUuid = "datauuid"

        for (value in valuesList) {
            // With CONFLICT_IGNORE a clashing row is not inserted and the call returns -1, so a
            // positive row id means a new row.
            if (db.insertWithOnConflict(
                    tableName,
                    null,
                    value,
                    SQLiteDatabase.CONFLICT_IGNORE
                ) > 0
            ) {
                inserts.add(value)
            } else {
                // Removes create_time from the caller's ContentValues itself, so the update keeps
                // the stored creation time and the caller sees the changed object afterwards.
                value.remove(kCreateTime)

                // Updates only the row with the same datauuid whose stored update_time is older.
                // For example, stored 100 and incoming 200 updates it, while an incoming 100
                // matches no row and is counted as failed.
                val where =
                    if (withDeleteFlag) appendDeleteFlagToWhere("$kUpdateTime < ? AND $kDataUuid = ?")
                    else "$kUpdateTime < ? AND $kDataUuid = ?"

                if (db.update(
                        tableName,
                        value,
                        where,
                        arrayOf(value.getAsString(kUpdateTime), value.getAsString(kDataUuid))
                    ) > 0
                ) {
                    updates.add(value)
                } else {
                    failed.add(value)
                }
            }
        }

        return GenericDatabaseProvider.InsertOrUpdateResult(inserts.size, updates.size, failed.size)
    }


    ///////////////////////////////////
    ////       GENERAL CRUD        ////
    ///////////////////////////////////

    fun <T> transactionalInsert(insertOperation: (SamsungSQLiteSecureDatabase) -> T): Single<T> =
        getWritableDatabase().map { db ->
            db.let {
                // Commits only if insertOperation returns normally; if it throws, endTransaction
                // in the finally block rolls back and the error reaches the Single.
                it.beginTransaction()

                try {
                    insertOperation(it)
                        .also { _ -> it.setTransactionSuccessful() }
                } finally {
                    it.endTransaction()
                }
            }
        }

    /**
     * Returns whatever insertWithOnConflict gives for the chosen conflict strategy; on a conflict
     * the result can be -1 instead of an error.
     */
    fun insert(tableName: String, values: ContentValues, onConflictStrategy: Int): Single<Long> =
        getWritableDatabase().map { db -> db.insertWithOnConflict(tableName, null, values, onConflictStrategy) }
            .doOnSuccess { debugLoggingQuery("[INSERT] Single record to $tableName") }


    /**
     * With withDeleteFlag, which is on by default, soft-deleted rows are left out of the selection
     * and stay unchanged.
     */
    @JvmOverloads
    fun update(
        tableName: String,
        values: ContentValues,
        selection: String?,
        selectionArgs: Array<out String>? = null,
        withDeleteFlag: Boolean = true
    ): Single<Int> = getWritableDatabase().map { db ->
            updateWithDb(db, tableName, values, selection, selectionArgs, withDeleteFlag)
    }
        .doOnError { EventLog.logDebugWithEvent(context, TAG, "Update fail : ${it.message}") }
        .doOnSuccess { debugLoggingQuery("[UPDATE] FROM $tableName WHERE $selection") }

    /**
     * Takes a connection that is already open, so it can run inside a transaction the caller
     * holds.
     */
    fun updateWithDb(
        db: SamsungSQLiteSecureDatabase,
        tableName: String,
        values: ContentValues,
        selection: String?,
        selectionArgs: Array<out String>?,
        withDeleteFlag: Boolean) =
    db.update(
            tableName, values,
            if (withDeleteFlag) appendDeleteFlagToWhere(selection) else selection,
            selectionArgs
    )


    /**
     * By default this is a soft delete that marks rows instead of removing them; the Single yields
     * the number of rows affected.
     */
    @JvmOverloads
    fun delete(
        tableName: String,
        selection: String,
        selectionArgs: Array<out String>? = null,
        syncFrom: Int = 0,
        withDeleteFlag: Boolean = true
    ): Single<Int> = getWritableDatabase().map { db ->
            deleteWithDb(db, tableName, selection, selectionArgs, syncFrom, withDeleteFlag)
    }
        .doOnSuccess { debugLoggingQuery("[DELETE] FROM $tableName WHERE $selection; count: $it") }
        .doOnError { EventLog.logDebugWithEvent(context, TAG, "Delete fail : ${it.message}") }

    /**
     * A soft delete marks only rows whose flag is still 0, sets delete_flag to 1, stamps
     * update_time with the current time and sets sync_status to syncFrom. Without the flag, rows
     * are removed for good.
     */
    fun deleteWithDb(
        db: SamsungSQLiteSecureDatabase,
        tableName: String,
        selection: String,
        selectionArgs: Array<out String>? = null,
        syncFrom: Int = 0,
        withDeleteFlag: Boolean = true): Int {
        return if (withDeleteFlag) {
                val values = ContentValues().apply {
                    put("update_time", System.currentTimeMillis())
                    put("sync_status", syncFrom)
                    put("delete_flag", 1)
                }
                db.update(tableName, values, appendDeleteFlagToWhere(selection), selectionArgs)
            }
            else db.delete(tableName, selection, selectionArgs)
    }

    /**
     * The cursor is returned open to the caller and is not closed here.
     */
    fun rawQuery(
        rawQuery: String,
        selectionArgs: Array<out String>? = null,
        withDeleteFlag: Boolean = true
    ): Single<Cursor> =
        getReadableDatabase().map { db ->
            db.rawQuery(
                if (withDeleteFlag) decorateRawQueryWhereClause(rawQuery) else rawQuery,
                selectionArgs
            )
                .also { debugLoggingQuery("[READ] $rawQuery") }
        }
            .doOnError {
                EventLog.logDebugWithEvent(
                    context,
                    TAG,
                    "Data raw query fails for function ==> $rawQuery, ERROR : ${it.message}"
                )
            }


    /**
     * Adds the delete_flag condition to a raw SELECT. Example: SELECT * FROM t WHERE x=1 ORDER BY
     * y becomes SELECT * FROM t WHERE (x=1) AND  delete_flag = 0 ORDER BY y.
     */
    fun decorateRawQueryWhereClause(rawQuery: String): String {

        val delimiters = arrayOf(" ORDER BY ", " LIMIT ", " GROUP BY ", " HAVING ")

        // Keeps the text before whichever trailing clause keyword appears first, so those clauses
        // are never taken as part of the condition.
        val mainQuery =
            rawQuery.splitToSequence(*delimiters, ignoreCase = true).first()

        // Everything after the first " WHERE " is taken as the condition, so a subquery with its
        // own WHERE stays inside the wrapped condition.
        val oldWhere = mainQuery.split(" WHERE ", ignoreCase = true, limit = 2).getOrNull(1)

        // With no WHERE, the whole main query is swapped for itself plus a new WHERE. For example,
        // SELECT * FROM t LIMIT 5 becomes SELECT * FROM t WHERE  delete_flag = 0 LIMIT 5.
        val newWhere =
            if (oldWhere == null) {
                Pair(mainQuery, "$mainQuery WHERE ${appendDeleteFlagToWhere(null)}")
            } else {
                Pair(oldWhere, appendDeleteFlagToWhere(oldWhere))
            }

        // The replacement is case-sensitive and matches the exact text taken from rawQuery above.
        return rawQuery.replace(newWhere.first, newWhere.second, false)
    }


    @JvmOverloads
    fun query(
        tableName: String,
        projection: Array<out String>? = null,
        selection: String? = null,
        selectionArgs: Array<out String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        withDeleteFlag: Boolean = true
    ): Single<Cursor> =
        getReadableDatabase().map { db ->
            db.query(
                tableName,
                projection,
                if (withDeleteFlag) appendDeleteFlagToWhere(selection) else selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit
            ).also { debugLoggingQuery("[READ] FROM $tableName WHERE $selection") }
        }
            .doOnError {
                EventLog.logDebugWithEvent(
                    context,
                    TAG,
                    "Data query fails for function ==> $selection, ERROR : ${it.message}"
                )
            }


    // this where closure must be enclosed by parenthesis because there can be OR or AND in the closure.
    fun appendDeleteFlagToWhere(selection: String?): String =
        with(StringBuilder()) {
            // A null selection yields only the flag condition. Example: a=1 OR b=2 becomes (a=1 OR
            // b=2) AND  delete_flag = 0.
            val prevWhere = if (selection == null) "" else "($selection) AND "
            append(prevWhere)
            append(" delete_flag = 0")
        }.toString()


    /**
     * Returns the processor as a Flowable, so callers get the change stream without a typed handle
     * they could emit into.
     */
    fun observeDataChanged(): Flowable<GenericDatabaseProvider.ChangeInfo> = onDataChangedSubject

    /**
     * hide stops callers from casting back to the subject and completing the gate themselves.
     */
    override fun observeInitialized(): Completable = isDatabaseWorking.hide()


    /**
     * Opens the gate for every pending and later getWritableDatabase and getReadableDatabase call;
     * a second call does nothing, since the subject has already ended.
     */
    internal fun startWorking() {
        isDatabaseWorking.onComplete()
    }

    /**
     * Runs on a given connection. A TEMP trigger exists only in the connection that created it, so
     * the trigger and the functions it calls are set up together here.
     */
    fun registerCustomFunctions(secureDatabase: SamsungSQLiteSecureDatabase) {

        // For each datasource insert, the trigger passes data_type, pkg_name and deviceuuid joined
        // by colons to _DATA_SOURCE.
        secureDatabase.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS datasource_trigger AFTER INSERT ON datasource BEGIN SELECT _DATA_SOURCE(new.data_type||':'||new.pkg_name||':'||new.deviceuuid); END")

        // Emits its argument to onDataSourceChanged and returns it unchanged as the SQL result.
        secureDatabase.setCustomScalarFunction("_DATA_SOURCE") {
            onDataSourceChanged.onNext(it)
            it
        }

        // Splits the argument on colons and emits an INSERT change built from fields 0, 1, 3 and
        // 4, plus field 5 as a Long when present. The SQL result is field 0.
        secureDatabase.setCustomScalarFunction("_INSERT") {
            val property = it.split(":")
            onDataChangedSubject.onNext(
                GenericDatabaseProvider.ChangeInfo(
                    GenericDatabaseProvider.ChangeType.INSERT,
                    property[0],
                    property[1],
                    property[3],
                    property[4],
                    property.getOrNull(5)?.toLong()
                )
            )
            property[0]
        }

        // Same field layout as _INSERT, but field 2 decides the type: exactly 0 means UPDATE, and
        // any other value means DELETE.
        secureDatabase.setCustomScalarFunction("_UPDATE") {
            val property = it.split(":")
            onDataChangedSubject.onNext(
                GenericDatabaseProvider.ChangeInfo(
                    if (property[2] == "0") GenericDatabaseProvider.ChangeType.UPDATE else GenericDatabaseProvider.ChangeType.DELETE,
                    property[0],
                    property[1],
                    property[3],
                    property[4],
                    property.getOrNull(5)?.toLong()
                ))
            property[0]
        }
    }

    /**
     * TAG is a JvmField, so Java callers read it as a static field without a getter.
     */
    companion object {
        @JvmField
        val TAG: String = LOG.makeTag("data.GenericDatabaseManager")
    }

    fun debugLoggingQuery(msg: String) {
    }
}
