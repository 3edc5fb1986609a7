/*
 * Assigns three Lazy adapter dependencies directly onto a HealthPlatformService's fields, one
 * static setter per field, with no checks. The wrappers are kept as given, so no adapter is
 * resolved until the service calls get on its Lazy, which keeps service creation from building
 * adapters it may never use.
 */
package com.samsung.android.service.health.data.hsp;

import com.samsung.android.service.health.data.hsp.device.DeviceManagerAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicDataRequestAdapter;
import com.samsung.android.service.health.data.hsp.request.PublicPermissionRequestAdapter;

import dagger.Lazy;

public final class HealthPlatformService_MembersInjector {
    public static void injectDataAdapter(HealthPlatformService healthPlatformService, Lazy<PublicDataRequestAdapter> lazy) {
        healthPlatformService.dataAdapter = lazy;
    }

    public static void injectPermissionAdapter(HealthPlatformService healthPlatformService, Lazy<PublicPermissionRequestAdapter> lazy) {
        healthPlatformService.permissionAdapter = lazy;
    }

    public static void injectDeviceManager(HealthPlatformService healthPlatformService, Lazy<DeviceManagerAdapter> lazy) {
        healthPlatformService.deviceManager = lazy;
    }
}
