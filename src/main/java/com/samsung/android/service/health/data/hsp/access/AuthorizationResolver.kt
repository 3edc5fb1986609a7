/*
 * Answers whether a caller holds a given access type on a data type by asking the lazily supplied
 * UserPermissionProvider, and waits on the calling thread for the answer.
 */
package com.samsung.android.service.health.data.hsp.access

import android.content.Context
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionInfo
import dagger.Lazy

/**
 * AuthorizationResolver class.
 */
open class AuthorizationResolver(context: Context, val permissionProvider: Lazy<UserPermissionProvider>) {

    /**
     * Lazy.get() creates the provider on first use, and blockingGet waits on the provider's reply.
     */
    fun checkUserPermission(caller: String, dataType: String, accessType: PermissionAccessType) =
        permissionProvider.get()
            .isPermissionAcquired(caller, PermissionGroup(PermissionInfo.fromDataType(dataType).name, accessType))
            .blockingGet()
}
