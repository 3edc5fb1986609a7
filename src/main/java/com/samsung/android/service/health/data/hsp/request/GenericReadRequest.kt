/*
 * Reads rows of one data type by mapping the keys of a query bundle onto a database query, and
 * returns the resulting cursor in a Single.
 */
package com.samsung.android.service.health.data.hsp.request

import android.database.Cursor
import android.os.Bundle
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import io.reactivex.Single

class GenericReadRequest(
    caller: String,
    val dataType: String,
    authorizationResolver: AuthorizationResolver,
    val db: GenericDatabaseProvider
) {

    fun read(query: Bundle): Single<Cursor> {
        val selection = query.getString("selection")
        val selectionArgs = query.getStringArray("selection_args")
        val limit = query.getString("limit")
        val sortOrder = query.getString("ordering")
        val projection = query.getStringArray("projection")
        // The key is spelled "group by" with a space. Any of these values may be absent, and the
        // having argument is always passed as null.
        val groupBy = query.getString("group by")

        return db.query(
            dataType, projection, selection, selectionArgs,
            groupBy, null, sortOrder, limit
        )
    }
}
