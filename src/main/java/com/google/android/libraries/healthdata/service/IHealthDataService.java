/*
 * Defines the health data provider's binder calls and both ends of their transport. On the client,
 * Proxy writes each call's arguments after the interface token and sends them under a fixed code.
 * On the provider, Stub.dispatchTransaction reads them back in the same order for that code and
 * calls the matching abstract method. The arguments are a nullable RequestContext, then a nullable
 * request or a typed permission list where the call has one, then the callback binder. Results of
 * one-way calls come back later through that callback, so codes and argument order must stay
 * identical on both sides.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.internal.ParcelableArgs;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.List;

/**
 * Binder interface of the health data provider service. getApiVersion (transaction 1) is a two-way
 * call; every other call is one-way and answers through its callback binder.
 */
public interface IHealthDataService extends IInterface {

  /**
   * Provider side: a subclass implements the interface methods, and dispatchTransaction maps each
   * incoming code onto one of them.
   */
  public abstract class Stub extends BaseStub implements IHealthDataService {
    /**
     * Given to both BaseStub and BaseProxy and used as the queryLocalInterface key; asInterface
     * finds a local object only under this exact string.
     */
    private static final String DESCRIPTOR =
        "com.google.android.libraries.healthdata.service.IHealthDataService";

    public Stub() {
      super(DESCRIPTOR);
    }

    /** Returns the local object for a binder of this process, else a Proxy; null stays null. */
    public static IHealthDataService asInterface(IBinder binder) {
      // Checked first, so queryLocalInterface is never called on null.
      if (binder == null) {
        return null;
      }
      // Non-null only when the binder is an object in this process registered under DESCRIPTOR;
      // calls on it then run directly, with no parceling.
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IHealthDataService) {
        return (IHealthDataService) local;
      }
      // Any other binder, normally a remote one, gets a new Proxy on every call to asInterface.
      return new Proxy(binder);
    }

    /**
     * Reads each code's arguments in the order Proxy writes them and returns true once the method
     * has been called. A code outside 1 to 19 returns false and touches neither parcel. The
     * one-way codes write nothing to reply.
     */
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Only this case writes to reply, and the client reads that reply as soon as its
        // transaction returns.
        case 1: {
          enforceNoDataAvail(data);
          int version = getApiVersion();
          // The no-exception marker goes before the int because Proxy.getApiVersion reads the
          // reply in that order.
          reply.writeNoException();
          reply.writeInt(version);
          return true;
        }
        case 2: {
          // A 0 flag reads as null and is passed on unchanged, so the implementation sees null
          // whenever the client passed a null context or request.
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          InsertDataRequest request = ParcelableArgs.readNullable(data, InsertDataRequest.CREATOR);
          // The callback arrives as a raw binder and is wrapped back into its typed interface;
          // Proxy writes a null binder here when the client gave no callback.
          IInsertDataCallback callback = IInsertDataCallback.Stub.asInterface(data.readStrongBinder());
          // In every case this comes after the last read, so any argument added to a call must be
          // read before it.
          enforceNoDataAvail(data);
          insertData(context, request, callback);
          return true;
        }
        case 3: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadDataRequest request = ParcelableArgs.readNullable(data, ReadDataRequest.CREATOR);
          IReadDataCallback callback = IReadDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readData(context, request, callback);
          return true;
        }
        case 4: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadSampleDataRequest request = ParcelableArgs.readNullable(data, ReadSampleDataRequest.CREATOR);
          IReadSampleDataCallback callback = IReadSampleDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readSampleData(context, request, callback);
          return true;
        }
        case 5: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadSeriesDataRequest request = ParcelableArgs.readNullable(data, ReadSeriesDataRequest.CREATOR);
          IReadSeriesDataCallback callback = IReadSeriesDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readSeriesData(context, request, callback);
          return true;
        }
        case 6: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadIntervalDataRequest request = ParcelableArgs.readNullable(data, ReadIntervalDataRequest.CREATOR);
          IReadIntervalDataCallback callback = IReadIntervalDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readIntervalData(context, request, callback);
          return true;
        }
        case 7: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadAssociatedDataRequest request = ParcelableArgs.readNullable(data, ReadAssociatedDataRequest.CREATOR);
          IReadAssociatedDataCallback callback = IReadAssociatedDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readAssociatedData(context, request, callback);
          return true;
        }
        case 8: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          DeleteDataRequest request = ParcelableArgs.readNullable(data, DeleteDataRequest.CREATOR);
          IDeleteDataCallback callback = IDeleteDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          deleteData(context, request, callback);
          return true;
        }
        case 9: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          DeleteDataRangeRequest request = ParcelableArgs.readNullable(data, DeleteDataRangeRequest.CREATOR);
          // deleteDataRange answers through IDeleteDataCallback, the same callback type that
          // deleteData uses under code 8.
          IDeleteDataCallback callback = IDeleteDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          deleteDataRange(context, request, callback);
          return true;
        }
        case 10: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          UpdateDataRequest request = ParcelableArgs.readNullable(data, UpdateDataRequest.CREATOR);
          IUpdateDataCallback callback = IUpdateDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          updateData(context, request, callback);
          return true;
        }
        case 11: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadAggregatedDataRequest request = ParcelableArgs.readNullable(data, ReadAggregatedDataRequest.CREATOR);
          // Code 11 is the plain aggregated read; code 12 below is the time group variant, with
          // its own request type.
          IReadAggregatedDataCallback callback = IReadAggregatedDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readAggregatedData(context, request, callback);
          return true;
        }
        case 12: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          ReadTimeGroupAggregatedDataRequest request = ParcelableArgs.readNullable(data, ReadTimeGroupAggregatedDataRequest.CREATOR);
          // The request and callback names differ here: a ReadTimeGroupAggregatedDataRequest is
          // answered through IReadGroupAggregatedDataCallback, which TimeGroupAggregatedCallback
          // implements on the client.
          IReadGroupAggregatedDataCallback callback = IReadGroupAggregatedDataCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          readTimeGroupAggregatedData(context, request, callback);
          return true;
        }
        case 13: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          DataChangeNotificationRequest request = ParcelableArgs.readNullable(data, DataChangeNotificationRequest.CREATOR);
          IRequestDataChangeNotificationCallback callback = IRequestDataChangeNotificationCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          requestDataChangeNotification(context, request, callback);
          return true;
        }
        case 14: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          // Permissions come as a typed list, not behind a 0/1 flag: createTypedArrayList reads a
          // count, where -1 gives null, and then each element with its own presence flag.
          List<Permission> permissions = data.createTypedArrayList(Permission.CREATOR);
          IGetGrantedPermissionsCallback callback = IGetGrantedPermissionsCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          getGrantedPermissions(context, permissions, callback);
          return true;
        }
        case 15: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          List<Permission> permissions = data.createTypedArrayList(Permission.CREATOR);
          // Same layout as code 14 with only the callback type changed; its success carries an
          // intent, which PermissionRequestCallback on the client launches.
          IGetRequestPermissionsIntentCallback callback = IGetRequestPermissionsIntentCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          getRequestPermissionsIntent(context, permissions, callback);
          return true;
        }
        case 16: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          RegisterDeviceRequest request = ParcelableArgs.readNullable(data, RegisterDeviceRequest.CREATOR);
          // The client receives the answer through IRegisterDeviceCallback, which
          // RegisterDeviceCallback implements there.
          IRegisterDeviceCallback callback = IRegisterDeviceCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          registerDevice(context, request, callback);
          return true;
        }
        case 17: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          // Code 17 has no request, so only the context and the callback binder are read.
          IGetDevicesCallback callback = IGetDevicesCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          getDevices(context, callback);
          return true;
        }
        case 18: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          // Codes 18 and 19 share IGetDeviceCallback, and code 19 reads a GetDeviceRequest before
          // it.
          IGetDeviceCallback callback = IGetDeviceCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          getLocalDevice(context, callback);
          return true;
        }
        case 19: {
          RequestContext context = ParcelableArgs.readNullable(data, RequestContext.CREATOR);
          GetDeviceRequest request = ParcelableArgs.readNullable(data, GetDeviceRequest.CREATOR);
          IGetDeviceCallback callback = IGetDeviceCallback.Stub.asInterface(data.readStrongBinder());
          enforceNoDataAvail(data);
          getDevice(context, request, callback);
          return true;
        }
        default:
          // Unknown codes are left to the caller of dispatchTransaction.
          return false;
      }
    }

    /**
     * Client side: every method starts a fresh parcel with the interface token, appends its
     * arguments and sends the parcel under the code that its dispatchTransaction case reads. Only
     * getApiVersion waits for a reply. The other methods send one-way and learn the outcome only
     * through their callback.
     */
    public static class Proxy extends BaseProxy implements IHealthDataService {
      public Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public int getApiVersion() throws RemoteException {
        // The reply is recycled in finally, so it goes back to the parcel pool even when readInt
        // throws.
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        try {
          return reply.readInt();
        } finally {
          reply.recycle();
        }
      }

      @Override
      public void insertData(RequestContext context, InsertDataRequest request, IInsertDataCallback callback) throws RemoteException {
        // Writes the context, the request and then the callback binder, the exact order that case
        // 2 reads; changing the order on one side alone makes the provider misread the parcel.
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        // A null callback still takes its slot as a null binder, which keeps the layout fixed; the
        // provider then has no callback to answer through.
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Returns once the parcel is handed over, and the insert result comes only through the
        // callback.
        transactOneway(2, data);
      }

      @Override
      public void readData(RequestContext context, ReadDataRequest request, IReadDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Code 3 pairs with case 3, which reads the same nullable layout back with
        // RequestContext.CREATOR and ReadDataRequest.CREATOR.
        transactOneway(3, data);
      }

      @Override
      public void readSampleData(RequestContext context, ReadSampleDataRequest request, IReadSampleDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(4, data);
      }

      @Override
      public void readSeriesData(RequestContext context, ReadSeriesDataRequest request, IReadSeriesDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(5, data);
      }

      @Override
      public void readIntervalData(RequestContext context, ReadIntervalDataRequest request, IReadIntervalDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(6, data);
      }

      @Override
      public void readAssociatedData(RequestContext context, ReadAssociatedDataRequest request, IReadAssociatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(7, data);
      }

      @Override
      public void deleteData(RequestContext context, DeleteDataRequest request, IDeleteDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(8, data);
      }

      @Override
      public void deleteDataRange(RequestContext context, DeleteDataRangeRequest request, IDeleteDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Code 9 differs from deleteData's code 8 only in its request type; both calls use the
        // same callback type.
        transactOneway(9, data);
      }

      @Override
      public void updateData(RequestContext context, UpdateDataRequest request, IUpdateDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(10, data);
      }

      @Override
      public void readAggregatedData(RequestContext context, ReadAggregatedDataRequest request, IReadAggregatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(11, data);
      }

      @Override
      public void readTimeGroupAggregatedData(RequestContext context, ReadTimeGroupAggregatedDataRequest request, IReadGroupAggregatedDataCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Sent under code 12, which the provider reads as a time group request with a group
        // aggregated callback.
        transactOneway(12, data);
      }

      @Override
      public void requestDataChangeNotification(RequestContext context, DataChangeNotificationRequest request, IRequestDataChangeNotificationCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(13, data);
      }

      @Override
      public void getGrantedPermissions(RequestContext context, List<Permission> permissions, IGetGrantedPermissionsCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        // A null list is written as count -1 and read back as null by case 14, and each element
        // carries a 0/1 presence flag.
        data.writeTypedList(permissions);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(14, data);
      }

      @Override
      public void getRequestPermissionsIntent(RequestContext context, List<Permission> permissions, IGetRequestPermissionsIntentCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        // Uses the same list encoding as getGrantedPermissions, under code 15.
        data.writeTypedList(permissions);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(15, data);
      }

      @Override
      public void registerDevice(RequestContext context, RegisterDeviceRequest request, IRegisterDeviceCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(16, data);
      }

      @Override
      public void getDevices(RequestContext context, IGetDevicesCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        // No request object here: the parcel holds only the context and the callback, which
        // matches what case 17 reads.
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        transactOneway(17, data);
      }

      @Override
      public void getLocalDevice(RequestContext context, IGetDeviceCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Code 18 carries the same two arguments as code 17, but with a different callback type.
        transactOneway(18, data);
      }

      @Override
      public void getDevice(RequestContext context, GetDeviceRequest request, IGetDeviceCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, context);
        ParcelableArgs.writeNullable(data, request);
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        // Code 19 is the highest code in use, so a new call needs the next free code on both this
        // side and in dispatchTransaction.
        transactOneway(19, data);
      }
    }
  }

  /**
   * The only method with a direct result; through Proxy the caller blocks until the provider
   * replies.
   */
  int getApiVersion() throws RemoteException;

  /**
   * Through Proxy this returns before the provider acts, and the outcome reaches the callback,
   * which on the client can be InsertDataCallback.
   */
  void insertData(RequestContext context, InsertDataRequest request, IInsertDataCallback callback) throws RemoteException;

  void readData(RequestContext context, ReadDataRequest request, IReadDataCallback callback) throws RemoteException;

  void readSampleData(RequestContext context, ReadSampleDataRequest request, IReadSampleDataCallback callback) throws RemoteException;

  void readSeriesData(RequestContext context, ReadSeriesDataRequest request, IReadSeriesDataCallback callback) throws RemoteException;

  void readIntervalData(RequestContext context, ReadIntervalDataRequest request, IReadIntervalDataCallback callback) throws RemoteException;

  void readAssociatedData(RequestContext context, ReadAssociatedDataRequest request, IReadAssociatedDataCallback callback) throws RemoteException;

  /**
   * Uses the same callback type as deleteDataRange.
   */
  void deleteData(RequestContext context, DeleteDataRequest request, IDeleteDataCallback callback) throws RemoteException;

  void deleteDataRange(RequestContext context, DeleteDataRangeRequest request, IDeleteDataCallback callback) throws RemoteException;

  void updateData(RequestContext context, UpdateDataRequest request, IUpdateDataCallback callback) throws RemoteException;

  void readAggregatedData(RequestContext context, ReadAggregatedDataRequest request, IReadAggregatedDataCallback callback) throws RemoteException;

  /**
   * The request and callback type names differ, and both are read under code 12.
   */
  void readTimeGroupAggregatedData(RequestContext context, ReadTimeGroupAggregatedDataRequest request, IReadGroupAggregatedDataCallback callback) throws RemoteException;

  void requestDataChangeNotification(RequestContext context, DataChangeNotificationRequest request, IRequestDataChangeNotificationCallback callback) throws RemoteException;

  /**
   * PermissionConverter.convert can build this list from a caller's set, in which case it holds no
   * duplicates.
   */
  void getGrantedPermissions(RequestContext context, List<Permission> permissions, IGetGrantedPermissionsCallback callback) throws RemoteException;

  /**
   * Answered with an intent rather than with permissions; on the client, PermissionRequestCallback
   * takes that intent and starts it.
   */
  void getRequestPermissionsIntent(RequestContext context, List<Permission> permissions, IGetRequestPermissionsIntentCallback callback) throws RemoteException;

  void registerDevice(RequestContext context, RegisterDeviceRequest request, IRegisterDeviceCallback callback) throws RemoteException;

  /**
   * Unlike getDevice, this call takes no request.
   */
  void getDevices(RequestContext context, IGetDevicesCallback callback) throws RemoteException;

  void getLocalDevice(RequestContext context, IGetDeviceCallback callback) throws RemoteException;

  void getDevice(RequestContext context, GetDeviceRequest request, IGetDeviceCallback callback) throws RemoteException;
}
