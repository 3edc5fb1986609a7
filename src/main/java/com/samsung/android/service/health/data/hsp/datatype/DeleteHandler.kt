/*
 * Deletes health data for an SDK caller, either by uid or by range. Each data type's work is
 * handed to a handler looked up by the type's name in dataHandlerMap. Every type in one request
 * runs against a single transaction from genericDatabaseProvider. Each handler result is awaited
 * with blockingGet, so the types are processed one after another on the calling thread. The
 * transaction is committed and the callback told of success only if every type finishes; any
 * thrown error ends the transaction with failure and is reported through
 * errorStatusAsPerThrowable. Afterwards an analytics entry per requested type is sent on the io
 * scheduler, whether the deletion succeeded or failed.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.os.RemoteException
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.DeleteDataResponse
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.service.IDeleteDataCallback
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.util.DataTypeUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.streams.toList

class DeleteHandler(
    private val authorizationResolver: AuthorizationResolver,
    private val genericDatabaseProvider: GenericDatabaseProvider,
    private val dataTypeMapper: DataTypeMapper,
    private val dataHandlerMap: Map<String, DataRequestHandler>,
    private val samsungAnalyticsProvider: SamsungAnalyticsProvider
) : BaseHandler() {
    @Throws(RemoteException::class)
    fun processDeleteRequests(
        caller: String,
        request: DeleteDataRequest,
        callback: IDeleteDataCallback
    ) {
        // One connector is shared by every per-type deletion below, so they are ended together,
        // either by endTransactions or by endTransactionsWithFailure.
        val transactionConnector = genericDatabaseProvider.prepareTransaction()
        runCatching {
            // The data types come from the keys of uidsMap. A missing write permission makes
            // checkAndThrowErrorForWritePermission throw, which stops the loop at that type and
            // sends control to onFailure.
            request.uidsMap.keys.forEach { dataType ->
                checkAndThrowErrorForWritePermission(caller, dataType, authorizationResolver, dataTypeMapper)
                // The !! throws a NullPointerException when no handler is registered under the
                // type's name. runCatching turns that into an error callback, like any other
                // failure.
                dataHandlerMap[dataType.name]!!.processDeleteRequest(
                    caller,
                    dataTypeMapper.getInternalDataType(dataType),
                    request,
                    transactionConnector,
                ).blockingGet()
            }
        }.onSuccess {
            // The transaction is ended before the callback, so the caller only hears of success
            // after the transaction has been ended.
            transactionConnector.endTransactions()
            callback.onSuccess(DeleteDataResponse.Builder().build())
        }.onFailure {
            transactionConnector.endTransactionsWithFailure()
            callback.onError(errorStatusAsPerThrowable(it))
        }
        // This runs after the callback and is not awaited. It logs the internal type of every
        // requested key, including when the deletion above failed.
        Observable.fromIterable(request.uidsMap.keys)
            .map { dataType ->
                dataTypeMapper.getInternalDataType(
                    dataType
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribe { dataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1004",
                    caller,
                    dataType
                )
            }
    }

    /**
     * Works like processDeleteRequests, but each handler receives the range request, and the set
     * of types depends on deleteAllDataTypes.
     */
    @Throws(RemoteException::class)
    fun processDeleteRangeRequests(
        caller: String,
        request: DeleteDataRangeRequest,
        callback: IDeleteDataCallback
    ) {
        val transactionConnector = genericDatabaseProvider.prepareTransaction()
        runCatching {
            // In delete-all mode, request.dataTypes is ignored. Sample, interval and series types
            // are each narrowed to public, writable types, and types the caller lacks write
            // permission for are skipped quietly rather than raising an error. The trailing toList
            // is what drives each lazy sequence; without it no handler would run.
            if (request.deleteAllDataTypes) {
                // Delete every writable public data type the caller holds write permission for
                SampleDataTypes.getAllDataTypes().asSequence().filter(dataTypeMapper::isPublicDataTypePresent)
                    .filterNot(DataTypeUtil.readOnlyDataTypeList::contains)
                    .filter { dataType ->
                        authorizationResolver.checkUserPermission(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            PermissionAccessType.WRITE
                        )
                    }
                    .map { dataType ->
                        dataHandlerMap[dataType.name]!!.processDeleteRangeRequest(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            request,
                            transactionConnector,
                        ).blockingGet()
                    }.toList()
                // The same filter chain as for sample types, applied to interval types within the
                // same transaction.
                IntervalDataTypes.getAllDataTypes().asSequence().filter(dataTypeMapper::isPublicDataTypePresent)
                    .filterNot(DataTypeUtil.readOnlyDataTypeList::contains)
                    .filter { dataType ->
                        authorizationResolver.checkUserPermission(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            PermissionAccessType.WRITE
                        )
                    }
                    .map { dataType ->
                        dataHandlerMap[dataType.name]!!.processDeleteRangeRequest(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            request,
                            transactionConnector,
                        ).blockingGet()
                    }.toList()
                // The same filter chain again, applied to series types.
                SeriesDataTypes.getAllDataTypes().asSequence().filter(dataTypeMapper::isPublicDataTypePresent)
                    .filterNot(DataTypeUtil.readOnlyDataTypeList::contains)
                    .filter { dataType ->
                        authorizationResolver.checkUserPermission(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            PermissionAccessType.WRITE
                        )
                    }
                    .map { dataType ->
                        dataHandlerMap[dataType.name]!!.processDeleteRangeRequest(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            request,
                            transactionConnector,
                        ).blockingGet()
                    }.toList()
            } else {
                // When only listed types are deleted, a missing permission throws instead of being
                // skipped. toList from kotlin.streams forces the lazy stream, so the checks and
                // deletions actually execute.
                request.dataTypes.stream()
                    .map { dataType ->
                        checkAndThrowErrorForWritePermission(caller, dataType, authorizationResolver, dataTypeMapper)
                        dataHandlerMap[dataType.name]!!.processDeleteRangeRequest(
                            caller,
                            dataTypeMapper.getInternalDataType(dataType),
                            request,
                            transactionConnector,
                        ).blockingGet()
                    }.toList()
            }
        }.onSuccess {
            transactionConnector.endTransactions()
            callback.onSuccess(DeleteDataResponse.Builder().build())
        }.onFailure {
            transactionConnector.endTransactionsWithFailure()
            callback.onError(errorStatusAsPerThrowable(it))
        }
        // The analytics log uses request.dataTypes even in delete-all mode. Types deleted only
        // because of deleteAllDataTypes are therefore logged only if they also appear in that
        // list.
        Observable.fromIterable(request.dataTypes)
            .map { dataType ->
                dataTypeMapper.getInternalDataType(
                    dataType
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribe { dataType ->
                samsungAnalyticsProvider.addPeriodicDataSdkLog(
                    "HPB1004",
                    caller,
                    dataType
                )
            }
    }
}
