/*
 * Deletes rows of one data type inside a caller-supplied transaction, using the selection and
 * arguments from a query bundle, and notifies others of the change on behalf of the caller when
 * rows were removed.
 */
package com.samsung.android.service.health.data.hsp.request

import android.os.Bundle
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.datatype.notifyToOthers
import io.reactivex.Single

class GenericDeleteRequest(
    caller: String,
    val dataType: String,
    authorizationResolver: AuthorizationResolver,
    val db: GenericDatabaseProvider
) {

    fun deleteWithTransaction(
        caller: String,
        query: Bundle,
        handle: GenericDatabaseProvider.TransactionHandle
    ): Single<Int> {
        // The "selection" key must be present; if it is missing, this throws before any database
        // work starts.
        val selection = query.getString("selection")!!
        val selectionArgs = query.getStringArray("selection_args")

        return db.deleteThrowWithTransaction(dataType, selection, selectionArgs, handle)
            .doOnSuccess {
                // A count of zero means nothing was deleted, so no notification is sent.
                if (it > 0) {
                    dataType.notifyToOthers(caller)
                }
            }
    }
}
