/*
 * Registers a caller for data-change notifications. After a read-permission check, the caller's
 * PendingIntent is stored in the shared dataChangeNotificationMap under the internal data type,
 * where notifyToOthers later finds it. Outcomes are reported through the callback rather than by
 * return value.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.os.RemoteException
import android.util.Log
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.RequestAdapter

/**
 * Handler class for the get data change notification request
 */
class ChangeNotificationHandler(
    val authorizationResolver: AuthorizationResolver,
    val dataTypeMapper: DataTypeMapper
) : BaseHandler() {

    /**
     * Registers the caller's pending intent for change notifications of the requested data type.
     */
    @Throws(RemoteException::class)
    fun processDataChangeNotificationRequest(
        caller: String,
        request: DataChangeNotificationRequest, callback: IRequestDataChangeNotificationCallback
    ) {

        // Exceptions from the mapping or permission lookup are caught here and reported through
        // callback.onError with a mapped status.
        kotlin.runCatching {
            if (!authorizationResolver.checkUserPermission(
                    caller,
                    dataTypeMapper.getInternalDataType(request.dataType),
                    PermissionAccessType.READ
                )
            ) {
                callback.onError(RequestAdapter.errorPermission)
                // Because runCatching is inline, this returns from the whole method, so neither
                // onSuccess nor onFailure runs after the permission error.
                return
            }


            val internalDataType = dataTypeMapper.getInternalDataType(request.dataType)

            // Keeps one intent per caller and type, so registering again replaces the earlier
            // intent. The shared map has no locking.
            dataChangeNotificationMap.getOrPut(internalDataType) { mutableMapOf() }[caller] =
                request.pendingIntent

            dataChangeNotificationMap[internalDataType]?.get(caller)?.let {
                Log.e(
                    "DataTypeHandlerManager",
                    "DataChangeNotification registered successfully : for caller = $caller, data type = $internalDataType , pIntent = ${request.pendingIntent}"
                )
            }
        }.onSuccess {

            // This runs outside runCatching, so a RemoteException thrown by onSuccess propagates
            // to the caller.
            callback.onSuccess()

        }.onFailure {
            callback.onError(errorStatusAsPerThrowable(it))
        }

    }
}
