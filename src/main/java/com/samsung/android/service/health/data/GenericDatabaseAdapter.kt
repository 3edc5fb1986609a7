/*
 * Adapts the generic database manager to the GenericDatabaseProvider contract, turning each data
 * type into a table name through the data manifest before delegating. The insert, update and
 * bulk-insert paths first set sync_status to 0 on every ContentValues, changing the caller's
 * objects in place. The raw SQL methods and the transaction-scoped delete fetch the writable
 * database, enlist it in a caller-owned TransactionHandle and run on it without committing. The
 * caller must later call endTransactions or endTransactionsWithFailure on that same handle to
 * commit or roll back. Change notifications come from one shared stream, filtered per data type.
 */
package com.samsung.android.service.health.data

import android.content.ContentValues
import android.database.Cursor

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider.TransactionHandle
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.manifest.DataManifestManager
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class GenericDatabaseAdapter(
        val dataManifestManager: Lazy<DataManifestManager>,
        val genericDatabaseManager: Lazy<GenericDatabaseManager>
) : GenericDatabaseProvider {

    /**
     * Each call returns a fresh handle with no enlisted databases; pass the same handle to every
     * raw SQL call that must share one transaction.
     */
    override fun prepareTransaction(): TransactionHandle {
        return TransactionHandleImpl(genericDatabaseManager.get())
    }

    /**
     * The caller's ContentValues is changed in place to carry sync_status 0 before the manager
     * receives it.
     */
    override fun insert(dataType: String, values: ContentValues, onConflictStrategy: Int): Single<Long> =
            genericDatabaseManager.get().insert(toTableName(dataType), values.applyLocal(), onConflictStrategy)

    /**
     * The transaction begins, or is reused, through handle before compiling, so the insert stays
     * pending until the handle ends its transactions; the Single emits the row id from
     * executeInsert.
     */
    override fun runInsertSql(sql: String, bindArgs: Array<Any?>?, handle: TransactionHandle): Single<Long> =
            genericDatabaseManager.get().getWritableDatabase().map { db ->
                handle.beginTransaction(db)
                val stmt = db.compileStatement(sql)
                stmt.use { s ->
                    s.clearBindings()
                    // Parameters are 1-based, so array element 0 binds to parameter 1; Int and
                    // Float are widened and Boolean becomes 1 or 0, while null or any other type
                    // binds nothing and leaves that parameter null after clearBindings.
                    bindArgs?.withIndex()?.forEach {
                        when (val element = it.value) {
                            is String -> s.bindString(it.index + 1, element)
                            is Long -> s.bindLong(it.index + 1, element)
                            is Int -> s.bindLong(it.index + 1, element.toLong())
                            is Boolean -> s.bindLong(it.index + 1, if (element) 1L else 0L)
                            is Double -> s.bindDouble(it.index + 1, element)
                            is Float -> s.bindDouble(it.index + 1, element.toDouble())
                            is ByteArray -> s.bindBlob(it.index + 1, element)
                        }
                    }
                    // use closes the compiled statement even if the insert throws.
                    s.executeInsert()
                }
            }


    /**
     * Follows the same begin, compile and bind steps as runInsertSql but emits the affected row
     * count from executeUpdateDelete.
     */
    override fun runUpdateSql(sql: String, bindArgs: Array<Any?>?, handle: TransactionHandle): Single<Int> =
            genericDatabaseManager.get().getWritableDatabase().map { db ->
                handle.beginTransaction(db)
                val stmt = db.compileStatement(sql)
                stmt.use { s ->
                    s.clearBindings()
                    bindArgs?.withIndex()?.forEach {
                        when (val element = it.value) {
                            is String -> s.bindString(it.index + 1, element)
                            is Long -> s.bindLong(it.index + 1, element)
                            is Int -> s.bindLong(it.index + 1, element.toLong())
                            is Boolean -> s.bindLong(it.index + 1, if (element) 1L else 0L)
                            is Double -> s.bindDouble(it.index + 1, element)
                            is Float -> s.bindDouble(it.index + 1, element.toDouble())
                            is ByteArray -> s.bindBlob(it.index + 1, element)
                        }
                    }
                    s.executeUpdateDelete()
                }
            }

    /**
     * The transaction begins only when the database is emitted on subscription, and the SQL itself
     * runs when the inner Completable is subscribed.
     */
    override fun execSQL(sql: String, handle: TransactionHandle): Completable =
            genericDatabaseManager.get().getWritableDatabase().flatMapCompletable { db ->
                handle.beginTransaction(db)
                Completable.fromCallable { db.execSQL(sql) }
            }.also {
                // This runs as soon as execSQL is called, before any subscription, so the log line
                // does not mean the statement has run.
                println("[execSQL] sql : $sql")
            }

    /**
     * Only the data type is translated; all query clauses and withDeleteFlag are passed to the
     * manager as given.
     */
    override fun query(
            dataType: String, projection: Array<out String>?, selection: String?,
            selectionArgs: Array<out String>?, groupBy: String?,
            having: String?, orderBy: String?, limit: String?, withDeleteFlag: Boolean
    ): Single<Cursor> =
            genericDatabaseManager.get().query(toTableName(dataType), projection, selection,
                    selectionArgs, groupBy, having, orderBy, limit, withDeleteFlag
            )


    override fun update(
            dataType: String, values: ContentValues, selection: String?,
            selectionArgs: Array<out String>?, withDeleteFlag: Boolean
    ): Single<Int> =
            genericDatabaseManager.get().update(
                    toTableName(dataType), values.applyLocal(), selection, selectionArgs, withDeleteFlag)


    override fun deleteThrowWithTransaction(dataType: String, selection: String, selectionArgs: Array<out String>?,
                                            handle: TransactionHandle,
                                            withDeleteFlag: Boolean): Single<Int> =
            genericDatabaseManager.get().getWritableDatabase().map {
                val tableName = toTableName(dataType)
                // The database is enlisted before deleting, so the delete joins the handle's
                // transaction and commits or rolls back with the other calls that share it.
                handle.beginTransaction(it)
                genericDatabaseManager.get().deleteWithDb(it,
                        tableName, selection, selectionArgs, withDeleteFlag = withDeleteFlag)
            }

    /**
     * Every element of valuesList is marked with sync_status 0 in place before the whole
     * collection is handed to the manager.
     */
    override fun bulkInsertOnConflictUpdate(
            dataType: String,
            valuesList: Collection<ContentValues>,
            withDeleteFlag: Boolean
    ): Single<GenericDatabaseProvider.InsertOrUpdateResult> {
        return genericDatabaseManager.get().bulkInsertOnConflictUpdate(
                toTableName(dataType),
                valuesList.applyLocal(), withDeleteFlag)
    }

    /**
     * Subscribers see only changes whose dataType equals the requested one.
     */
    override fun observeDataChanged(dataType: String): Flowable<GenericDatabaseProvider.ChangeInfo> =
            genericDatabaseManager.get().observeDataChanged().filter { it.dataType == dataType }

    /**
     * Looks up the manifest for dataType and derives the table name from its id through
     * DataUtil.getPlainTableName.
     */
    fun toTableName(dataType: String): String {
        return DataUtil.getPlainTableName(dataManifestManager.get().getDataManifestOnNullThrow(dataType).id)
    }

    class TransactionHandleImpl(dbManager: GenericDatabaseManager) : TransactionHandle {

        /**
         * Holds each distinct database enlisted through this handle, so a transaction is begun
         * only once per database however many calls share the handle.
         */
        val dbs = HashSet<SamsungSQLiteSecureDatabase>()

        override fun beginTransaction(db: SamsungSQLiteSecureDatabase) {
            // add returns false for a database already in the set, which skips a nested
            // beginTransaction.
            if (dbs.add(db)) {
                db.beginTransaction()
            }
        }

        /**
         * Commits every enlisted database, with endTransaction in finally so it runs even if
         * setTransactionSuccessful throws. A failure on one database does not stop the others:
         * with two databases where the first fails, the second still commits, and the first error
         * is rethrown after the loop.
         */
        override fun endTransactions() {
            var failure: Throwable? = null
            dbs.forEach {
                runCatching {
                    try {
                        it.setTransactionSuccessful()
                    } finally {
                        it.endTransaction()
                    }
                }.onFailure { e ->
                    println("$e endTransactions failed")
                    if (failure == null) failure = e
                }
            }
            failure?.let { throw it }
        }

        /**
         * Ends each transaction without marking it successful, so its changes roll back; errors
         * are logged and swallowed so every database is still ended.
         */
        override fun endTransactionsWithFailure() {
            dbs.forEach {
                runCatching {
                    it.endTransaction()
                }.onFailure { e ->
                    println("$e endTransactionsWithFailure failed")
                }
            }
        }
    }
}

/**
 * Sets sync_status to 0 and returns the same instance, not a copy.
 */
private fun ContentValues.applyLocal() = this.apply {
    put("sync_status", 0)
}

/**
 * onEach mutates every element and returns the same collection.
 */
private fun Collection<ContentValues>.applyLocal(): Collection<ContentValues> = this.onEach {
    it.applyLocal()
}
