package com.samsung.android.service.health.base.contract

import android.content.ContentValues
import android.database.Cursor
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Generic database access by data type.
 */
interface GenericDatabaseProvider {
    /* For initialization */
    companion object {
        /**
         * Reading begin forces this companion to initialize. begin() returns true and does nothing
         * else.
         */
        val begin: Boolean = begin()
        fun begin() = true // Do nothing
    }

    /**
     * Inserts a row into a table
     * @param dataType
     * @param values
     * @param onConflictStrategy
     * @return SingleObservable for the result of operation.
     */
    fun insert(dataType: String, values: ContentValues, onConflictStrategy: Int = 0): Single<Long>

    /**
     * Updates rows in the table
     * @param dataType
     * @param values
     * @param selection
     * @param selectionArgs
     * @return SingleObservable for the result of operation.
     */
    fun update(
        dataType: String,
        values: ContentValues,
        selection: String?,
        selectionArgs: Array<out String>? = null,
        withDeleteFlag: Boolean = true
    ): Single<Int>

    /**
     * The returned handle groups the calls that take one: execSQL, runInsertSql, runUpdateSql and
     * deleteThrowWithTransaction. Call beginTransaction(db) before them. Afterwards, end the
     * transaction once, with endTransactions on success or endTransactionsWithFailure on error, so
     * the work is committed or rolled back together. Calls without a handle, such as insert,
     * update and query, are not part of it.
     */
    fun prepareTransaction(): TransactionHandle

    /**
     * Queries the database
     * It returns a cursor over result set.
     * @return SingleObservable for the result of operation.
     */
    fun query(
        dataType: String,
        projection: Array<out String>? = null,
        selection: String? = null,
        selectionArgs: Array<out String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        withDeleteFlag: Boolean = true
    ): Single<Cursor>

    /**
     * Deletes rows in the table
     *
     * @return SingleObservable of result count
     */
    fun deleteThrowWithTransaction(
        dataType: String,
        selection: String,
        selectionArgs: Array<out String>?,
        handle: TransactionHandle,
        withDeleteFlag: Boolean = true
    ): Single<Int>

    /**
     * Executes the SQL query not a SELECT or any statement returning data.
     * @param sql
     * @param handle
     * @return CompletableObservable
     */
    fun execSQL(sql: String, handle: TransactionHandle): Completable

    /**
     * Run Insert Statement by raw query
     * @param sql
     * @param bindArgs
     * @return SingleObservable for the result of operation.
     */
    fun runInsertSql(sql: String, bindArgs: Array<Any?>?, handle: TransactionHandle): Single<Long>

    /**
     * Run Update Statement by raw query
     * @param sql
     * @param bindArgs
     * @return SingleObservable for the result of operation.
     */
    fun runUpdateSql(sql: String, bindArgs: Array<Any?>?, handle: TransactionHandle): Single<Int>

    /**
     * Inserts a set of values into database, updating rows on conflict.
     *
     * @param dataType
     * @param valuesList
     * @return SingleObservable for the result of operation.
     */
    fun bulkInsertOnConflictUpdate(dataType: String, valuesList: Collection<ContentValues>, withDeleteFlag: Boolean = true): Single<InsertOrUpdateResult>

    /**
     * Register an observer for changes to a given data type.
     * @param dataType ID for HealthData Type.
     */
    fun observeDataChanged(dataType: String): Flowable<ChangeInfo>

    /**
     * ChangeType
     *  - Insert
     *  - Update
     *  - Delete
     */
    enum class ChangeType {
        // The declared order is INSERT, UPDATE, DELETE, and ordinal and values() follow it. Adding
        // or reordering constants changes any ordinal that is stored or compared elsewhere.
        INSERT,
        UPDATE,
        DELETE
    }

    /**
     * Manage database TRANSACTIONS externally.
     */
    interface TransactionHandle {
        /**
         * Begin database transaction. To end it use endTransactions() / endTransactionsWithFailure().
         */
        fun beginTransaction(db: SamsungSQLiteSecureDatabase)

        /**
         * End database transaction with status = SUCCESS
         */
        fun endTransactions()

        /**
         * End database transaction with status = FAILURE
         */
        fun endTransactionsWithFailure()
    }

    /**
     * InsertOrUpdateResult data class
     * @param inserted Inserted count
     * @param updated Updated count
     * @param ignored Ignored count
     */
    data class InsertOrUpdateResult(val inserted: Int, val updated: Int, val ignored: Int)

    /**
     * ChangeInfo data class
     * @param changeType : ChangeType
     * @param dataType   : ID for HealthData Type.
     * @param uuid      : UUID of the changed data
     * @param deviceUuid source_device_id
     * @param packageName source_package_name
     * @param startTime start time of the changed data
     */
    data class ChangeInfo(val changeType: ChangeType, val dataType: String, val uuid: String, val deviceUuid: String, val packageName: String, val startTime: Long?)
}
