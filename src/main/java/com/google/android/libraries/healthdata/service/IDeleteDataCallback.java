/*
 * Carries the result of a delete request back across a binder as one of two calls: onSuccess with
 * a DeleteDataResponse or onError with an ErrorStatus. The receiving side subclasses Stub and
 * implements both methods, and dispatchTransaction turns each incoming transaction code into the
 * matching call. The sending side gets a Proxy from asInterface, whose methods write the interface
 * token and one argument, then send the matching code. For each code, the order in which Proxy
 * writes must match the order in which Stub reads.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.DeleteDataResponse;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.internal.ParcelableArgs;

/** Crossprocess binder asynchronous callback interface for deleteData. */
public interface IDeleteDataCallback extends IInterface {


  public abstract class Stub extends BaseStub implements IDeleteDataCallback {
    /**
     * Both the base stub and every Proxy get this string, so both ends name the same interface,
     * and queryLocalInterface looks up local objects by it.
     */
    private static final String DESCRIPTOR =
        "com.google.android.libraries.healthdata.service.IDeleteDataCallback";
    /**
     * Proxy and dispatchTransaction share these codes, so renumbering only one side would send a
     * response to the error branch or make dispatch return false.
     */
    private static final int TRANSACTION_onSuccess = 1;
    private static final int TRANSACTION_onError = 2;

    /** Construct the stub at attach it to the interface. */
    public Stub() {
      super(DESCRIPTOR);
    }

    /** Cast an IBinder object into an IDeleteDataCallback interface, generating a proxy if needed. */
    public static IDeleteDataCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // A non-null result means the binder's object is in this process, so it is returned as is
      // and calls on it skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IDeleteDataCallback) {
        return (IDeleteDataCallback) iin;
      }
      // A remote binder, or a local one that is not this interface, is wrapped so each call is
      // sent as a transaction.
      return new Proxy(binder);
    }

    /** Internal method to process given transactions. */
    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case TRANSACTION_onSuccess: {
            // This reads the same encoding that writeNullable produces in Proxy.onSuccess, so the
            // two must change together.
            final DeleteDataResponse response = (DeleteDataResponse) ParcelableArgs.readNullable(data, DeleteDataResponse.CREATOR);
            enforceNoDataAvail(data);
            onSuccess(response);
            break;
          }
        case TRANSACTION_onError: {
            final ErrorStatus status = (ErrorStatus) ParcelableArgs.readNullable(data, ErrorStatus.CREATOR);
            enforceNoDataAvail(data);
            onError(status);
            break;
          }
        // Any code other than 1 or 2 returns false without reading the parcel.
        default:
          return false;
      }
      return true;
    }

    public static class Proxy extends BaseProxy implements IDeleteDataCallback {

      public Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public void onSuccess(DeleteDataResponse response) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // The response goes after the token, in the layout that case 1 of dispatchTransaction
        // reads.
        ParcelableArgs.writeNullable(data, response);
        transactOneway(TRANSACTION_onSuccess, data);
      }

      @Override
      public void onError(ErrorStatus status) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, status);
        transactOneway(TRANSACTION_onError, data);
      }
    }
  }

  /** Callback for success. */
  void onSuccess(DeleteDataResponse response) throws RemoteException;


  /** Callback for error. */
  void onError(ErrorStatus status) throws RemoteException;

}
