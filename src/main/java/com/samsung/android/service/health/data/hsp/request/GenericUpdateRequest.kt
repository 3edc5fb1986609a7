/*
 * Updates one record of a data type inside a caller-supplied transaction. The record is identified
 * by its datauuid together with the caller's package name. RequestHandlerHelper turns this
 * selection, the record's start and end times and the sample flag into the final SQL and bind
 * arguments. A positive affected-row count triggers a change notification for the data type.
 */
package com.samsung.android.service.health.data.hsp.request

import android.content.ContentValues
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.notifyToOthers
import com.samsung.android.service.health.data.hsp.datatype.RequestHandlerHelper
import io.reactivex.Single

class GenericUpdateRequest(
    caller: String,
    val dataType: String,
    authorizationResolver: AuthorizationResolver,
    val db: GenericDatabaseProvider
) {

    /**
     * Yields "datauuid = ? AND pkg_name = ?" with the arguments [datauuid, caller], so only rows
     * whose pkg_name equals the caller can match.
     */
    fun ContentValues.getSelections(caller: String): Pair<String, List<String>> {
        val selectionUuid = listOf(
            "datauuid = ?",
            "pkg_name = ?"
        )
        val selectionArgsUuid = listOf(
            getAsString("datauuid"),
            caller
        )

        return Pair(selectionUuid.joinToString(" AND "), selectionArgsUuid)
    }

    fun updateWithSqlTransaction(
        caller: String,
        data: ContentValues,
        handle: GenericDatabaseProvider.TransactionHandle,
        isSample: Boolean
    ): Single<Int> {
        val (selectionUuid, selectionArgsUuid) = data.getSelections(caller)

        val sql = RequestHandlerHelper.makeSqlForUpdateOverlapping(
            caller, DataUtil.getPlainTableName(dataType), data,
            selectionUuid,
            selectionArgsUuid.toTypedArray(), data.getAsLong("start_time"), data.getAsLong("end_time"), false, isSample
        )

        val (query, bindArgs) = sql

        return db.runUpdateSql(query, bindArgs, handle).doOnSuccess {
            // If no row matched, no notification is sent.
            if (it > 0) {
                dataType.notifyToOthers(caller)
            }
        }
    }
}
