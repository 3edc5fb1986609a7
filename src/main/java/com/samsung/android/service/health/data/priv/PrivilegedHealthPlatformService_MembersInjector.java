/*
 * Stores Lazy providers on a PrivilegedHealthPlatformService, one static setter per field: the
 * database provider, the permission provider and the internal data request handler. Nothing is
 * resolved here; each wrapper is assigned as given, and its target is only obtained when the
 * service calls get on it.
 */
package com.samsung.android.service.health.data.priv;

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.InternalDataRequestHandler;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;

import dagger.Lazy;

public final class PrivilegedHealthPlatformService_MembersInjector {
    public static void injectGenericDatabaseProvider(PrivilegedHealthPlatformService privilegedHealthPlatformService, Lazy<GenericDatabaseProvider> lazy) {
        privilegedHealthPlatformService.genericDatabaseProvider = lazy;
    }

    public static void injectPermissionProvider(PrivilegedHealthPlatformService privilegedHealthPlatformService, Lazy<UserPermissionProvider> lazy) {
        privilegedHealthPlatformService.permissionProvider = lazy;
    }

    public static void injectInternalDataRequestHandler(PrivilegedHealthPlatformService privilegedHealthPlatformService, Lazy<InternalDataRequestHandler> lazy) {
        privilegedHealthPlatformService.internalDataRequestHandler = lazy;
    }
}
