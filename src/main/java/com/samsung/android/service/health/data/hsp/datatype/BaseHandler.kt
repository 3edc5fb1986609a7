/*
 * Shared base for request handlers that checks read or write permission through an
 * AuthorizationResolver and turns exceptions into the ErrorStatus values that RequestAdapter
 * exposes. A denied check throws SecurityException. A caller that catches it can pass it to
 * errorStatusAsPerThrowable, which maps it to the permission error, as ChangeNotificationHandler
 * does in its onFailure branch.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.util.Log
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.ErrorStatus
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.InvalidDeviceException
import com.samsung.android.service.health.data.hsp.request.InvalidUidException
import com.samsung.android.service.health.data.hsp.request.NoWriteAccessException
import com.samsung.android.service.health.data.hsp.request.OverlappingRangeException
import com.samsung.android.service.health.data.hsp.request.ReadOnlyDataTypeException
import com.samsung.android.service.health.data.hsp.request.RequestAdapter
import com.samsung.android.service.health.data.hsp.util.DataTypeUtil

/**
 * Base Handler class.
 */
open class BaseHandler {
    /**
     * Logs the message under the runtime subclass's simple name, then picks a status by exception
     * type. The when branches are tried in order, so a subclass of an earlier listed type matches
     * that earlier branch.
     */
    fun errorStatusAsPerThrowable(t: Throwable): ErrorStatus {

        Log.e(javaClass.simpleName, "exception message = ${t.message}")

        return when (t) {

            is SecurityException -> {
                RequestAdapter.errorPermission
            }
            is IllegalArgumentException -> RequestAdapter.errorIllegalArgument
            is OverlappingRangeException -> RequestAdapter.errorOverlap
            is InvalidUidException -> RequestAdapter.errorInvalidUid
            is NoWriteAccessException -> RequestAdapter.errorNoWriteAccess
            is ReadOnlyDataTypeException -> RequestAdapter.errorReadOnlyDataType
            is InvalidDeviceException -> RequestAdapter.errorNoDevice


            else -> {
                // Any throwable not matched above gets the unknown error.
                RequestAdapter.errorUnknown
            }
        }
    }

    /**
     * Extension form, callable as t.errorStatusAsPerThrowable(). Its receiver compiles to a
     * Throwable parameter, so without the JvmName its JVM signature would clash with the member
     * above.
     */
    @JvmName("errorStatusOf")
    fun Throwable.errorStatusAsPerThrowable(): ErrorStatus = errorStatusAsPerThrowable(this)

    /**
     * Method to verify data type for write access.
     */
    fun checkAndThrowErrorForWritePermission(caller: String, type: DataType, authorizationResolver: AuthorizationResolver, dataTypeMapper: DataTypeMapper) {

        // Runs before the permission lookup, so a type it rejects fails without querying the
        // provider.
        DataTypeUtil.checkAndThrowErrorForReadOnlyType(type)

        // The public DataType is mapped to its internal name before the lookup, and a denial
        // becomes SecurityException.
        if (!authorizationResolver.checkUserPermission(caller, dataTypeMapper.getInternalDataType(type), PermissionAccessType.WRITE)) {

            throw SecurityException("No write permission for datatype")
        }


    }

    /**
     * Method to verify data type for read access.
     */

    fun checkAndThrowErrorForReadPermission(caller: String, type: DataType, authorizationResolver: AuthorizationResolver, dataTypeMapper: DataTypeMapper) {

        // Read checks skip the read-only test and ask only for READ access.
        if (!authorizationResolver.checkUserPermission(caller, dataTypeMapper.getInternalDataType(type), PermissionAccessType.READ)) {
            throw SecurityException("No read permission for datatype")
        }


    }


}
