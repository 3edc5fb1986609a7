/*
 * Applies an update request to the database in one transaction and reports the outcome through a
 * binder callback. Interval, sample and series entries are handled in that order. For each kind,
 * write permission and overlap checks run per data type, then each entry goes to the handler
 * registered under its data type name. After the callback, one analytics entry is logged per entry
 * on a background thread.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.os.RemoteException

import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.RawData
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.google.android.libraries.healthdata.data.UpdateDataResponse
import com.google.android.libraries.healthdata.service.IUpdateDataCallback
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * The handlers in dataHandlerMap are keyed by the public data type name, not the internal one.
 */
class UpdateHandler(
    @JvmField val authorizationResolver: AuthorizationResolver,
    @JvmField val genericDatabaseProvider: GenericDatabaseProvider,
    @JvmField val dataTypeMapper: DataTypeMapper,
    @JvmField val dataHandlerMap: Map<String, DataRequestHandler>,
    @JvmField val samsungAnalyticsProvider: SamsungAnalyticsProvider
) : BaseHandler() {
    /**
     * A RemoteException thrown by callback.onSuccess is not caught and leaves the method, so
     * analytics logging is then skipped.
     */
    @Throws(RemoteException::class)
    fun processUpdateRequests(
        caller: String,
        localDeviceId: String,
        request: UpdateDataRequest,
        callback: IUpdateDataCallback
    ) {
        // Every per-entry write below shares this handle, so all of them end together, with
        // success or failure.
        val transactionHandle = genericDatabaseProvider.prepareTransaction()
        // Any throwable inside this block, including a failed check, a missing handler or a write
        // error, is caught here and turned into an error callback.
        runCatching {
            // Checks for a kind run before any write of that kind, but after the writes of earlier
            // kinds. A sample permission failure therefore comes after the interval writes, which
            // sit on the same handle ended with failure.
            request.getIntervalDataList().groupBy(IntervalData::getDataType)
                .forEach { (dataType, intervalDataList) ->
                    checkAndThrowErrorForWritePermission(
                        caller, dataType, authorizationResolver,
                        dataTypeMapper
                    )
                    RequestHandlerHelper.checkForOverlapsInIntervalData(intervalDataList)
                }
            for (intervalData in request.getIntervalDataList()) {
                // getValue throws when no handler exists for the type name, failing the whole
                // request. Each entry is wrapped in its own single-item request, and blockingGet
                // makes the writes run one after another.
                dataHandlerMap.getValue(intervalData.getDataType().getName())
                    .processUpdateRequest(
                        caller,
                        localDeviceId,
                        dataTypeMapper.getInternalDataType(intervalData.getDataType()),
                        UpdateDataRequest.Builder()
                            .addIntervalData(intervalData).build(),
                        transactionHandle
                    ).blockingGet()
            }
            // Same checks as for interval data, applied per sample data type.
            request.getSampleDataList().groupBy(SampleData::getDataType)
                .forEach { (dataType, sampleDataList) ->
                    checkAndThrowErrorForWritePermission(
                        caller, dataType, authorizationResolver,
                        dataTypeMapper
                    )
                    RequestHandlerHelper.checkForOverlapsInSampleData(sampleDataList)
                }
            for (sampleData in request.getSampleDataList()) {
                dataHandlerMap.getValue(sampleData.getDataType().getName())
                    .processUpdateRequest(
                        caller,
                        localDeviceId,
                        dataTypeMapper.getInternalDataType(sampleData.getDataType()),
                        UpdateDataRequest.Builder().addSampleData(sampleData)
                            .build(),
                        transactionHandle
                    ).blockingGet()
            }
            // Same checks again, applied per series data type.
            request.getSeriesDataList().groupBy(SeriesData::getDataType)
                .forEach { (dataType, seriesDataList) ->
                    checkAndThrowErrorForWritePermission(
                        caller, dataType, authorizationResolver,
                        dataTypeMapper
                    )
                    RequestHandlerHelper.checkForOverlapsInSeriesData(seriesDataList)
                }
            for (seriesData in request.getSeriesDataList()) {
                dataHandlerMap.getValue(seriesData.getDataType().getName())
                    .processUpdateRequest(
                        caller,
                        localDeviceId,
                        dataTypeMapper.getInternalDataType(seriesData.getDataType()),
                        UpdateDataRequest.builder().addSeriesData(seriesData).build(),
                        transactionHandle
                    ).blockingGet()
            }
        }.onSuccess {
            // Commits only after all three kinds have been written without error.
            transactionHandle.endTransactions()
            callback.onSuccess(UpdateDataResponse.Builder().build())
        }.onFailure { throwable ->
            transactionHandle.endTransactionsWithFailure()
            // The throwable is mapped to an error status, so the caller never sees the raw
            // exception.
            callback.onError(errorStatusAsPerThrowable(throwable))
        }
        // Runs after success or failure alike. For example, a request with two interval entries
        // and one sample entry logs three entries, even if the update failed. The subscription is
        // not kept, so the method does not wait for the logging.
        Observable.merge(
            Observable.fromIterable(request.getIntervalDataList()),
            Observable.fromIterable(request.getSampleDataList()),
            Observable.fromIterable(
                request.getSeriesDataList()
            )
        )
            .map(object : Function<RawData<*>, String> {
                override fun apply(rawData: RawData<*>): String {
                    // Logs the internal type name, the same one passed to each data handler above.
                    return dataTypeMapper.getInternalDataType(rawData.getDataType())
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<String> {
                override fun accept(internalDataType: String) {
                    samsungAnalyticsProvider.addPeriodicDataSdkLog(
                        "HPB1003",
                        caller,
                        internalDataType
                    )
                }
            })
    }
}
