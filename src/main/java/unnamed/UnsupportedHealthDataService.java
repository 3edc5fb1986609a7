/*
 * Answers each request method of the health data Binder interface with a rejection and never reads
 * the request or touches stored data. Each one null-checks its arguments, then reports
 * HealthPlatformService.endOfServiceStatus to the caller's callback. getApiVersion is the only
 * exception and returns the constant 1. No state is kept, so calls need no order and concurrent
 * callers get identical answers. A RemoteException thrown by onError is not caught here and leaves
 * the method to the Binder caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.RequestContext;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.service.IDeleteDataCallback;
import com.google.android.libraries.healthdata.service.IGetDeviceCallback;
import com.google.android.libraries.healthdata.service.IGetDevicesCallback;
import com.google.android.libraries.healthdata.service.IGetGrantedPermissionsCallback;
import com.google.android.libraries.healthdata.service.IGetRequestPermissionsIntentCallback;
import com.google.android.libraries.healthdata.service.IHealthDataService;
import com.google.android.libraries.healthdata.service.IInsertDataCallback;
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadDataCallback;
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback;
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback;
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback;
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback;
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback;
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback;
import com.google.android.libraries.healthdata.service.IUpdateDataCallback;
import com.samsung.android.service.health.data.hsp.HealthPlatformService;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the generated Stub, so an instance is itself a Binder object. The Stub unmarshals each
 * incoming transaction and dispatches it to the overrides below.
 */
public final class UnsupportedHealthDataService extends IHealthDataService.Stub {
    @Override
    public final void deleteData(RequestContext client, DeleteDataRequest request, IDeleteDataCallback callback) throws RemoteException {
        // Each argument goes through Intrinsics.checkNotNullParameter with its parameter name, in declaration order. The
        // callback is used only after all these calls return, and every other method follows the
        // same pattern.
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // endOfServiceStatus is a static value passed to every callback. This class never builds
        // or alters it, so all callers receive the same error.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void deleteDataRange(RequestContext client, DeleteDataRangeRequest request, IDeleteDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The range in the request is never examined, so even an empty or inverted range produces
        // the error rather than a no-op.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final int getApiVersion() {
        // The version is a constant that ignores the client. It is the only answer here that is
        // returned directly instead of through a callback.
        return 1;
    }

    @Override
    public final void getDevice(RequestContext client, GetDeviceRequest request, IGetDeviceCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // No device object is produced, whatever the request names. The callback sees only the
        // error.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void getDevices(RequestContext client, IGetDevicesCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // There is no request object here, so only the client and the callback are checked before
        // the error.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void getGrantedPermissions(RequestContext client, List permissions, IGetGrantedPermissionsCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        // The permissions list is handed to the null check, but its contents are never inspected. An empty
        // list gets the same error as a full one.
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void getLocalDevice(RequestContext client, IGetDeviceCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Asking for the local device behaves like getDevice: nothing is looked up or created.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void getRequestPermissionsIntent(RequestContext client, List permissions, IGetRequestPermissionsIntentCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        // Here too the permissions list is only null-checked. No Intent is produced, so a caller
        // has nothing to launch for a permission screen.
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void insertData(RequestContext client, InsertDataRequest request, IInsertDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Inserts are dropped. Nothing from the request is stored, and the callback gets the error
        // instead of a success result.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readAggregatedData(RequestContext client, ReadAggregatedDataRequest request, IReadAggregatedDataCallback callback) throws RemoteException {
        // The read methods differ only in their request and callback types. Each one returns no
        // data, not even an empty result, so onError is the only reply a reader gets.
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readAssociatedData(RequestContext client, ReadAssociatedDataRequest request, IReadAssociatedDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readData(RequestContext client, ReadDataRequest request, IReadDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The general read request is rejected exactly like the narrower ones, so choosing a
        // different read method changes nothing.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readIntervalData(RequestContext client, ReadIntervalDataRequest request, IReadIntervalDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readSampleData(RequestContext client, ReadSampleDataRequest request, IReadSampleDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // No points are returned, whatever the request holds.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readSeriesData(RequestContext client, ReadSeriesDataRequest request, IReadSeriesDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void readTimeGroupAggregatedData(RequestContext client, ReadTimeGroupAggregatedDataRequest request, IReadGroupAggregatedDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Grouped aggregation fails before any grouping of the request is considered.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void registerDevice(RequestContext client, RegisterDeviceRequest request, IRegisterDeviceCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Registering creates no record, so a later getDevice or getDevices call still reports the
        // same error.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void requestDataChangeNotification(RequestContext client, DataChangeNotificationRequest request, IRequestDataChangeNotificationCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // No listener is stored, so this service never sends a change notification for this
        // request.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }

    @Override
    public final void updateData(RequestContext client, UpdateDataRequest request, IUpdateDataCallback callback) throws RemoteException {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Updates fail like inserts. A null callback makes the check above throw, so in that case
        // no error status is delivered at all.
        callback.onError(HealthPlatformService.endOfServiceStatus);
    }
}
