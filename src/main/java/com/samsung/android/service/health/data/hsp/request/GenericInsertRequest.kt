/*
 * Runs a prepared insert statement on a transaction handle and, when the returned value is
 * positive, announces the change to this data type on behalf of the stored caller.
 */
package com.samsung.android.service.health.data.hsp.request

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.notifyToOthers
import io.reactivex.Single

class GenericInsertRequest(
    val caller: String,
    val dataType: String,
    authorizationResolver: AuthorizationResolver,
    val db: GenericDatabaseProvider
) {

    fun insertWithSql(
        sql: String,
        bindArgs: Array<Any?>?,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Long> {
        return db.runInsertSql(sql, bindArgs, handle)
            .doOnSuccess {
                // A result of zero or below skips the notification.
                if (it > 0) {
                    dataType.notifyToOthers(caller)
                }
            }
    }
}
