/*
 * Writes raw pedometer rows into the pedometer table through one shared transaction context. For
 * each ContentValues, an INSERT OR IGNORE first creates a row with zeroed measurements. An UPDATE
 * then writes the real measurements only where the stored count is lower than the incoming one.
 * Together the pair acts as an upsert that never lowers a count. The context ends normally when
 * every pair completes, or ends with failure on the first error.
 */
package com.samsung.android.service.health.data.hsp.request

import android.content.ContentValues
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.manifest.DataManifestManager
import io.reactivex.Completable
import io.reactivex.Observable

class GenericInternalRequest(
    val manifestManager: dagger.Lazy<DataManifestManager>,
    val db: GenericDatabaseProvider
) {
    /**
     * The table name is resolved once, on first access, from the id of the pedometer manifest via
     * DataUtil.getPlainTableName.
     */
    val pedoMeterTable by lazy {
        DataUtil.getPlainTableName(
            manifestManager.get().getDataManifestOnNullThrow("com.samsung.hsp.pedometer_data").id
        )
    }

    /**
     * Values are written straight into the SQL text, with string columns in double quotes. Count,
     * run_step, calorie and distance start at zero so that the update that follows can fill them.
     */
    fun prepareFullStatementForInsertOrIgnore(onValue: ContentValues): String {
        /** Column Projection
         * INSERT OR IGNORE INTO $table
         * (datauuid, pkg_name, deviceuuid, create_time, update_time,
         * time_offset, start_time, end_time, count, run_step, calorie, distance)
         * VALUES (..., ..., ..., ...,...,...);
         * */
        return StringBuilder("INSERT OR IGNORE INTO $pedoMeterTable ")
            .append("(datauuid, pkg_name, deviceuuid, ")
            .append("create_time, update_time, time_offset, ")
            .append("start_time, end_time, ")
            .append("count, run_step, ")
            .append("calorie, distance) ")
            .append(
                "VALUES (" +
                    "\"${onValue.getAsString("datauuid")}\", " +
                    "\"${onValue.getAsString("pkg_name")}\", " +
                    "\"${onValue.getAsString("deviceuuid")}\", " +
                    "${onValue.getAsLong("create_time")}, " +
                    "${onValue.getAsLong("update_time")}, " +
                    "${onValue.getAsLong("time_offset")}, " +
                    "${onValue.getAsLong("start_time")}, " +
                    "${onValue.getAsLong("end_time")}, " +
                    "0, 0, 0.0, 0.0" + // count, run_step, calorie, distance
                    ");"
            )
            .append("\n").toString()
    }

    /**
     * For example, a stored row with count 100 and an incoming count of 120 for the same
     * start_time and deviceuuid is overwritten. An incoming count of 90 matches no row and leaves
     * the stored values as they are.
     */
    fun prepareFullStatementForReplace(onValue: ContentValues): String {
        /** Column Projection
         * UPDATE $table SET count = ?, run_step= ?, calorie= ?, distance= ?, time_offset= ?, update_time = ?
         * WHERE start_time = ? AND deviceuuid = ? AND count < ?;
         * */
        return StringBuilder("UPDATE $pedoMeterTable SET ")
            .append("count=${onValue.getAsInteger("count")}, ")
            .append("run_step=${onValue.getAsInteger("run_step")}, ")
            .append("calorie=${onValue.getAsFloat("calorie")}, ")
            .append("distance=${onValue.getAsFloat("distance")}, ")
            .append("time_offset=${onValue.getAsLong("time_offset")}, ")
            .append("update_time=${onValue.getAsLong("update_time")} ")
            .append(
                "WHERE start_time=${onValue.getAsLong(
                    "start_time"
                )} " +
                    "AND deviceuuid=\"${onValue.getAsString("deviceuuid")}\" " +
                    "AND count<${onValue.getAsInteger("count")};"
            )
            .append("\n")
            .toString()
    }

    fun replaceRawStep(rawData: List<ContentValues>): Completable {
        // The context is obtained as soon as this method runs, before the returned Completable is
        // subscribed, and every statement below uses it.
        val transactionContext = db.prepareTransaction()

        return Observable.fromIterable(rawData)
            .flatMapCompletable {
                // andThen makes the update run only after the insert has finished, so the row it
                // targets already exists.
                db.execSQL(prepareFullStatementForInsertOrIgnore(it), transactionContext).andThen(
                    db.execSQL(prepareFullStatementForReplace(it), transactionContext)
                )
            }
            .doOnComplete {
                transactionContext.endTransactions()
            }.doOnError {
                transactionContext.endTransactionsWithFailure()
            }
    }
}
