/*
 * Answers public health-data permission queries by translating each public Permission into an
 * internal PermissionGroup, made of the internal data type's PermissionInfo name plus its access
 * type. getGrantedPermissions checks each group against UserPermissionManager.
 * getRequestPermissionsIntent packs the groups into an intent for the permission settings screen.
 * Both entry points go through handleRequestCommon, which hands the caller check and both error
 * handlers to handleRequestCommonBase. Outcomes reach the client only through the supplied
 * callback. Read access (accessType 1) on a data type in DataTypeUtil.readOnlyDataTypeList is
 * dropped from granted results and makes an intent request fail.
 */
package com.samsung.android.service.health.data.hsp.request

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.libraries.healthdata.data.RequestContext
import com.google.android.libraries.healthdata.permission.Permission
import com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback
import com.google.android.libraries.healthdata.service.IGetRequestPermissionsIntentCallback
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionInfo
import com.samsung.android.service.health.base.util.CallerIdentity
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorIllegalArgument
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorInvalidCaller
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorPermission
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorReadOnlyDataType
import com.samsung.android.service.health.data.hsp.datatype.DataTypeHandlerManager
import com.samsung.android.service.health.data.hsp.datatype.DataTypeMapper
import com.samsung.android.service.health.data.hsp.util.DataTypeUtil
import com.samsung.android.service.health.data.permission.UserPermissionManager
import dagger.Lazy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * The dagger Lazy wrappers delay building the permission and data type managers until a request
 * first calls get().
 */
class PublicPermissionRequestAdapter(
    val context: Context,
    val permissionManager: Lazy<UserPermissionManager>,
    val dataTypeHandlerManager: Lazy<DataTypeHandlerManager>
) : RequestAdapter {
    /**
     * Each requested permission is checked on its own. The reply lists only those whose group
     * isPermissionAcquired reports as true, so an empty request list leads to onSuccess with an
     * empty list.
     */
    fun getGrantedPermissions(
        client: RequestContext,
        permissions: List<Permission>,
        callback: IGetGrantedPermissionsCallback
    ) {
        handleRequestCommon(client.callingPackage, callerErrorHandle = {
            callback.onError(errorInvalidCaller)
        }, operationErrorHandle = {
            callback.onError(errorPermission)
        }) { callerPkgName ->
            Flowable.fromIterable(permissions)
                .flatMapMaybe { permission ->
                    permissionManager.get()
                        .isPermissionAcquired(
                            callerPkgName,
                            getPermissionGroup(
                                dataTypeHandlerManager.get().dataTypeMapper,
                                permission
                            )
                        ).filter {
                            // A false result empties the Maybe, so that permission is left out of
                            // the list rather than failing the request.
                            it
                        }.map {
                            // The original public Permission is returned, not the internal group,
                            // so the client gets back the objects it sent.
                            permission
                        }.filter {
                            // read access to read-only data types is never reported as granted
                            it.accessType != 1
                                    || !DataTypeUtil.readOnlyDataTypeList.contains(permission.dataType)
                        }
                }.toList()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { permissionsList ->
                        callback.onSuccess(permissionsList)
                    },
                    {
                        // One failed check discards the whole list, and the client gets only
                        // errorPermission.
                        callback.onError(errorPermission)
                    }
                )
        }
    }

    /**
     * Yields one of three outcomes. It returns the settings intent, or errorReadOnlyDataType if
     * any read request targets a read-only type, or errorIllegalArgument if building the intent
     * throws. For example, a write request plus a read request on a read-only type gives
     * errorReadOnlyDataType.
     */
    fun getRequestPermissionsIntent(
        client: RequestContext,
        permissions: List<Permission>,
        callback: IGetRequestPermissionsIntentCallback
    ) {
        handleRequestCommon(client.callingPackage, callerErrorHandle = {
            callback.onError(errorInvalidCaller)
        }, operationErrorHandle = {
            callback.onError(errorPermission)
        }) { callerPkgName ->
            runCatching {
                // read requests for read-only data types cannot be shown in the permission screen
                val readOnlyPermissionMap = permissions
                    .groupBy { it.accessType == 1 }[true]
                    ?.associateBy { it.dataType }
                    ?.filterKeys { DataTypeUtil.readOnlyDataTypeList.contains(it) }

                // The map is null when there are no read requests at all, and empty when none of
                // them is read-only. In both cases the intent is built.
                if (readOnlyPermissionMap.isNullOrEmpty()) {
                    getIntentForPermissionRequest(callerPkgName, permissions)
                } else {
                    // Null here stands for the read-only rejection, which onSuccess turns into
                    // errorReadOnlyDataType.
                    null
                }
            }.onSuccess {
                if (it == null) {
                    callback.onError(errorReadOnlyDataType)
                } else {
                    callback.onSuccess(it)
                }
            }.onFailure {
                callback.onError(errorIllegalArgument)
            }
        }
    }

    fun getIntentForPermissionRequest(
        caller: String,
        permissions: List<Permission>
    ): Intent {
        // The caller's package name is sent as the app name, and the public-origin flag is set to
        // true.
        val intent = Intent().apply {
            action = "com.samsung.android.service.health.action.PERMISSION_SETTINGS"
            `package` = "com.samsung.android.service.health"
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("INTENT_EXTRA_IS_FROM_PUBLIC", true)
            putExtra("extra_permission_app_name", caller)
        }
        val requestedPermissionsGroupData = Bundle()
        val requestedPermissionsData = Bundle()

        // Permissions that map to the same group share one entry. For example, two requests with
        // the same data type and access type land under a single key.
        val requestedPermissions = permissions.groupBy { permission ->
            getPermissionGroup(dataTypeHandlerManager.get().dataTypeMapper, permission)
        }
        requestedPermissions.forEach { (permissionGroup, permissionsForGroup) ->
            val key = permissionGroup.toString()
            requestedPermissionsGroupData.putParcelable(key, permissionGroup)
            requestedPermissionsData.putParcelableArrayList(
                key,
                ArrayList(permissionsForGroup)
            )
        }

        intent.putExtra(
            "INTENT_EXTRA_REQUESTED_PERMISSIONS_GROUP",
            requestedPermissionsGroupData
        )
        intent.putExtra(
            "INTENT_EXTRA_REQUESTED_PERMISSIONS",
            requestedPermissionsData
        )
        return intent
    }

    /**
     * The verification lambda calls CallerIdentity.verifyCaller and then returns the package name,
     * which function receives as callerPkgName.
     */
    fun handleRequestCommon(
        caller: String,
        callerErrorHandle: (Throwable) -> Unit,
        operationErrorHandle: (Throwable) -> Unit,
        function: Function<String, Unit>
    ) {
        handleRequestCommonBase(
            //caller verify
            {
                CallerIdentity.verifyCaller(context, caller)
                caller
            },
            callerErrorHandle,
            operationErrorHandle,
            function
        )
    }

    /**
     * The public data type is mapped to the internal type first, because PermissionInfo is looked
     * up from the internal type, not the public one.
     */
    fun getPermissionGroup(
        dataTypeMapper: DataTypeMapper,
        permission: Permission
    ): PermissionGroup {
        val internalDataType = dataTypeMapper
            .getInternalDataType(permission.dataType)
        return PermissionGroup(
            PermissionInfo.fromDataType(internalDataType).name,
            PermissionAccessType.getType(permission.accessType)
        )
    }
}
