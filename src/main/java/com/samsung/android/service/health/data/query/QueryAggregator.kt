/*
 * Defines the contract for aggregators that return query results as a Cursor inside an RxJava
 * Single, and bundles the same inputs into one value holder. It also gives every implementer a
 * shared rounding helper.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import io.reactivex.Single
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

interface QueryAggregator {
    fun getData(deviceUUID: String,
                pkgName: String,
                startTime: Long,
                endTime: Long,
                timeGroup: TimeGroupUnit?,
                groupAmount: Int?,
                isLocalDateTime: Boolean
    ) : Single<Cursor>

    class QueryParams(
        val deviceUUID: String,
        val pkgName: String,
        val startTime: Long,
        val endTime: Long,
        val timeGroup: TimeGroupUnit?,
        val groupAmount: Int?,
        val isLocalDateTime: Boolean
    )

    fun round(value : Double) : Double {
        val df = DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US))
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(value).toDouble()
    }

    companion object
}
