/*
 * Read handler that changes only interval reads of CustomDataRequestHandler. When the range
 * reaches into today, it first runs the task triggered with the bmr_update key and waits for it to
 * finish. It then hands the same arguments to the parent's interval read.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.Context
import android.database.Cursor
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.query.TimeUtil
import io.reactivex.Completable
import io.reactivex.Single

/**
 * handler class of beb data for read operations
 */
class BebDataRequestHandler(
    manifestProvider: ManifestProvider,
    authorizationResolver: AuthorizationResolver,
    genericDatabaseProvider: GenericDatabaseProvider,
    dataTypeMapper: DataTypeMapper,
    context: Context
) : CustomDataRequestHandler(
    manifestProvider, authorizationResolver,
    genericDatabaseProvider, dataTypeMapper, context
) {
    /**
     * Triggers a BMR update first when the requested range ends after the start of today,
     * then performs the regular interval read.
     */
    override fun processIntervalDataReadRequest(
        caller: String, type: String,
        localDeviceId: String, spec: IntervalReadSpec,
        startTime: Long, endTime: Long, isAssociated: Boolean, isLocalDateTime: Boolean
    ): Single<Cursor> {

        // The task runs only when endTime is later than the start of today, as computed per
        // isLocalDateTime. For example, a range whose endTime equals today's start skips it.
        val processCompletable = if (endTime > TimeUtil.getStartOfToday(isLocalDateTime)) {
            TaskTrigger.trigger("bmr_update")
        } else {
            Completable.complete()
        }

        // toSingle calls the parent once the Completable completes, and blockingGet waits for
        // that. The parent's Single is returned unsubscribed. If the task fails, blockingGet
        // throws here and no read is started.
        return processCompletable.toSingle {
            super.processIntervalDataReadRequest(
                caller,
                type,
                localDeviceId,
                spec,
                startTime,
                endTime,
                isAssociated,
                isLocalDateTime
            )
        }.blockingGet()
    }


}
