/*
 * Inserts the interval, sample and series records of one request inside a single database
 * transaction, then reports the new UIDs or an error to the caller's callback. Each record list is
 * grouped by data type; for every group, write permission is checked and the work goes to the
 * handler registered under the type's name, all sharing one transaction helper. Any thrown error
 * ends the transaction with failure. The internal type of every record is then logged for
 * analytics on an IO thread, whether or not the insert succeeded.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.os.RemoteException
import com.google.android.libraries.healthdata.data.InsertDataRequest
import com.google.android.libraries.healthdata.data.InsertDataResponse
import com.google.android.libraries.healthdata.service.IInsertDataCallback
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.RequestAdapter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.streams.toList

class InsertHandler(
    private val authorizationResolver: AuthorizationResolver, private val genericDatabaseProvider: GenericDatabaseProvider, private val dataTypeMapper: DataTypeMapper, private val dataHandlerMap: Map<String, DataRequestHandler>, private val samsungAnalyticsProvider: SamsungAnalyticsProvider
) : BaseHandler() {

    @Throws(RemoteException::class)
    fun processInsertRequests(
        caller: String, localDeviceId: String, request: InsertDataRequest, callback: IInsertDataCallback
    ) {
        // Filled in group order from inside the stream lambdas below, so the result lists keep the
        // order of interval, then sample, then series groups.
        val intervalUids = arrayListOf<String>()
        val sampleUids = arrayListOf<String>()
        val seriesUids = arrayListOf<String>()

        // Opened before any handler runs so every group writes through the same helper and commits
        // or fails as one unit.
        val sqlDatabaseHelper = genericDatabaseProvider.prepareTransaction()

        // Catches failed permission checks, a missing handler, or a handler error from
        // blockingGet; the first one skips every remaining group.
        kotlin.runCatching {
            request.intervalDataList
                .groupBy { it.dataType }
                .entries
                .stream()
                .map {
                    // Checked per data type, not per record: two heart-rate intervals and one step
                    // interval form two groups, giving two checks and two handler calls.
                    checkAndThrowErrorForWritePermission(caller, it.key, authorizationResolver, dataTypeMapper)
                    // The !! throws if no handler is registered under the type name; blockingGet
                    // waits on the calling thread for the handler's UIDs.
                    intervalUids.addAll(
                        dataHandlerMap[it.key.name]!!.processInsertIntervalDataRequest(caller, dataTypeMapper.getInternalDataType(it.key), localDeviceId, it.value, sqlDatabaseHelper)
                            .blockingGet()
                    )
                }
                .toList()

            request.sampleDataList
                .groupBy { it.dataType }
                .entries
                .stream()
                .map {
                    checkAndThrowErrorForWritePermission(caller, it.key, authorizationResolver, dataTypeMapper)
                    sampleUids.addAll(
                        dataHandlerMap[it.key.name]!!.processInsertSampleDataRequest(caller, dataTypeMapper.getInternalDataType(it.key), localDeviceId, it.value, sqlDatabaseHelper)
                            .blockingGet()
                    )
                }
                .toList()

            request.seriesDataList
                .groupBy { it.dataType }
                .entries
                .stream()
                .map {
                    checkAndThrowErrorForWritePermission(caller, it.key, authorizationResolver, dataTypeMapper)
                    seriesUids.addAll(
                        dataHandlerMap[it.key.name]!!.processInsertSeriesDataRequest(caller, dataTypeMapper.getInternalDataType(it.key), localDeviceId, it.value, sqlDatabaseHelper)
                            .blockingGet()
                    )
                }
                .toList()
        }
            .onSuccess {
                sqlDatabaseHelper.endTransactions()
                // Success with no UIDs at all, for example a request whose three lists are empty,
                // is still reported as an insert error.
                if (intervalUids.isEmpty() && sampleUids.isEmpty() && seriesUids.isEmpty()) {
                    callback.onError(RequestAdapter.errorInsert)
                } else {
                    callback.onSuccess(
                        InsertDataResponse.Builder().apply { intervalUids.forEach { addIntervalUid(it) } }.apply { sampleUids.forEach { addSampleUid(it) } }.apply { seriesUids.forEach { addSeriesUid(it) } }.build()
                    )
                }
            }
            .onFailure {
                // Undoes the shared transaction so no group's rows are kept after a partial run.
                sqlDatabaseHelper.endTransactionsWithFailure()
                callback.onError(errorStatusAsPerThrowable(it))
            }

        // Log each inserted data type for analytics in the background
        Observable.merge(
            Observable.fromIterable(request.intervalDataList),
            Observable.fromIterable(request.sampleDataList),
            Observable.fromIterable(request.seriesDataList)
        ).map { data ->
            dataTypeMapper.getInternalDataType(data.dataType)
        }.subscribeOn(Schedulers.io()).subscribe {
            // Runs once per record, not per data type, and after the callback has already been
            // answered.
            samsungAnalyticsProvider.addPeriodicDataSdkLog("HPB1001", caller, it)
        }
    }
}
