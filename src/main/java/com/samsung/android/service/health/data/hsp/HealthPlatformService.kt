/*
 * Bound service that offers the health data interface to client apps. A bind intent with the
 * expected action receives one shared binder. Each interface call on it goes unchanged, with its
 * request context and callback, to one of three lazily created adapters. Data reads, writes,
 * deletes, aggregates and change notifications go to the data adapter, permission queries go to
 * the permission adapter, and device registration and lookup go to the device manager. The binder
 * does no work of its own apart from reporting API version 1.
 */
package com.samsung.android.service.health.data.hsp

import android.content.Intent
import android.os.IBinder
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.ErrorStatus
import com.google.android.libraries.healthdata.data.InsertDataRequest
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest
import com.google.android.libraries.healthdata.data.RequestContext
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.google.android.libraries.healthdata.device.GetDeviceRequest
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest
import com.google.android.libraries.healthdata.permission.Permission
import com.google.android.libraries.healthdata.service.IDeleteDataCallback
import com.google.android.libraries.healthdata.service.IGetDeviceCallback
import com.google.android.libraries.healthdata.service.IGetDevicesCallback
import com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback
import com.google.android.libraries.healthdata.service.IGetRequestPermissionsIntentCallback
import com.google.android.libraries.healthdata.service.IHealthDataService
import com.google.android.libraries.healthdata.service.IInsertDataCallback
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback
import com.google.android.libraries.healthdata.service.IReadDataCallback
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback
import com.google.android.libraries.healthdata.service.IUpdateDataCallback
import com.samsung.android.service.health.data.hsp.device.DeviceManagerAdapter
import com.samsung.android.service.health.data.hsp.request.PublicDataRequestAdapter
import com.samsung.android.service.health.data.hsp.request.PublicPermissionRequestAdapter
import dagger.Lazy

internal class HealthPlatformService : Hilt_HealthPlatformService() {
    /**
     * Only a bind intent whose action equals this string receives the binder; see onBind.
     */
    private val bindAction = "com.samsung.android.service.health.data.hsp.BIND"

    /** Set by the injector; each adapter is created on its first call. */
    lateinit var dataAdapter: Lazy<PublicDataRequestAdapter>
    /**
     * Like dataAdapter, this must be injected before the first call reaches the binder, or reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var permissionAdapter: Lazy<PublicPermissionRequestAdapter>
    /**
     * Its get() runs only when a device call arrives, so a client that makes only data calls never
     * causes the device adapter to be created.
     */
    lateinit var deviceManager: Lazy<DeviceManagerAdapter>

    /**
     * Passes each call of a bound client on to the adapter that serves it. The adapters check the
     * caller and answer through the call's callback.
     */
    private val binder = object : IHealthDataService.Stub() {
        // Fixed at 1 and answered without touching any lazy holder, so this is the only call that
        // creates no adapter.
        override fun getApiVersion(): Int = 1

        // The binder calls this insertData but the adapter method is insert; every other call
        // keeps the same name on both sides.
        override fun insertData(context: RequestContext, request: InsertDataRequest, callback: IInsertDataCallback) =
            dataAdapter.get().insert(context, request, callback)

        override fun readData(context: RequestContext, request: ReadDataRequest, callback: IReadDataCallback) =
            dataAdapter.get().readData(context, request, callback)

        override fun readSampleData(context: RequestContext, request: ReadSampleDataRequest, callback: IReadSampleDataCallback) =
            dataAdapter.get().readSampleData(context, request, callback)

        override fun readSeriesData(context: RequestContext, request: ReadSeriesDataRequest, callback: IReadSeriesDataCallback) =
            dataAdapter.get().readSeriesData(context, request, callback)

        override fun readIntervalData(context: RequestContext, request: ReadIntervalDataRequest, callback: IReadIntervalDataCallback) =
            dataAdapter.get().readIntervalData(context, request, callback)

        override fun readAssociatedData(context: RequestContext, request: ReadAssociatedDataRequest, callback: IReadAssociatedDataCallback) =
            dataAdapter.get().readAssociatedData(context, request, callback)

        // deleteData and deleteDataRange answer through the same IDeleteDataCallback type, so the
        // callback type alone does not tell which request it belongs to.
        override fun deleteData(context: RequestContext, request: DeleteDataRequest, callback: IDeleteDataCallback) =
            dataAdapter.get().deleteData(context, request, callback)

        override fun deleteDataRange(context: RequestContext, request: DeleteDataRangeRequest, callback: IDeleteDataCallback) =
            dataAdapter.get().deleteDataRange(context, request, callback)

        override fun updateData(context: RequestContext, request: UpdateDataRequest, callback: IUpdateDataCallback) =
            dataAdapter.get().updateData(context, request, callback)

        override fun readAggregatedData(context: RequestContext, request: ReadAggregatedDataRequest, callback: IReadAggregatedDataCallback) =
            dataAdapter.get().readAggregatedData(context, request, callback)

        // The time-grouped aggregate answers through IReadGroupAggregatedDataCallback, not the
        // callback type that readAggregatedData uses.
        override fun readTimeGroupAggregatedData(context: RequestContext, request: ReadTimeGroupAggregatedDataRequest, callback: IReadGroupAggregatedDataCallback) =
            dataAdapter.get().readTimeGroupAggregatedData(context, request, callback)

        // Change notification requests also go to the data adapter; no separate adapter serves
        // them.
        override fun requestDataChangeNotification(context: RequestContext, request: DataChangeNotificationRequest, callback: IRequestDataChangeNotificationCallback) =
            dataAdapter.get().requestDataChangeNotification(context, request, callback)

        // The permission list is passed through as received; any checks on it happen in the
        // permission adapter.
        override fun getGrantedPermissions(context: RequestContext, permissions: List<Permission>, callback: IGetGrantedPermissionsCallback) =
            permissionAdapter.get().getGrantedPermissions(context, permissions, callback)

        override fun getRequestPermissionsIntent(context: RequestContext, permissions: List<Permission>, callback: IGetRequestPermissionsIntentCallback) =
            permissionAdapter.get().getRequestPermissionsIntent(context, permissions, callback)

        // Only device calls reach deviceManager; getDevices and getLocalDevice carry no request
        // object, just the context and callback.
        override fun registerDevice(context: RequestContext, request: RegisterDeviceRequest, callback: IRegisterDeviceCallback) =
            deviceManager.get().registerDevice(context, request, callback)

        override fun getDevices(context: RequestContext, callback: IGetDevicesCallback) =
            deviceManager.get().getDevices(context, callback)

        override fun getLocalDevice(context: RequestContext, callback: IGetDeviceCallback) =
            deviceManager.get().getLocalDevice(context, callback)

        override fun getDevice(context: RequestContext, request: GetDeviceRequest, callback: IGetDeviceCallback) =
            deviceManager.get().getDevice(context, request, callback)
    }

    /**
     * Any other action, including a missing one, gets null, so that client receives no binder and
     * none of its calls can reach the adapters; every matching bind receives the same binder
     * instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        return if (intent.action == bindAction) binder else null
    }

    companion object {
        @JvmField
        val endOfServiceStatus =
            ErrorStatus(1111, "END_OF_SERVICE", null)
    }
}
