/*
 * Reports the outcome of a grouped aggregate read across Binder as a
 * ReadGroupAggregatedDataResponse or an ErrorStatus. asInterface returns the local Stub subclass
 * for an in-process binder and wraps any other binder in a Proxy. Proxy methods put the interface
 * token and one nullable argument into a Parcel and send it with code 1 for success or 2 for
 * error. The Stub's dispatchTransaction branches on that code, reads the argument with the
 * matching CREATOR and calls onSuccess or onError. Keeping codes and types paired across the two
 * halves is what makes decoding line up.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.internal.ParcelableArgs;

/**
 * Callback for the result of IHealthDataService.readTimeGroupAggregatedData.
 * Transaction 1 carries onSuccess and 2 carries onError; both are one-way.
 */
public interface IReadGroupAggregatedDataCallback extends IInterface {

  public abstract class Stub extends BaseStub implements IReadGroupAggregatedDataCallback {
    /**
     * Both the Stub and Proxy constructors and the local lookup in asInterface use this string, so
     * both ends identify the interface by it.
     */
    private static final String DESCRIPTOR =
        "com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback";

    public Stub() {
      super(DESCRIPTOR);
    }

    /** Returns the local object for a binder of this process, else a Proxy; null stays null. */
    public static IReadGroupAggregatedDataCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // The instanceof check guards the cast in case the binder holds a local object of a
      // different interface.
      if (local instanceof IReadGroupAggregatedDataCallback) {
        return (IReadGroupAggregatedDataCallback) local;
      }
      return new Proxy(binder);
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      if (code == 1) {
        // Reads back exactly what Proxy.onSuccess wrote with writeNullable; the types must agree
        // or the parcel would be decoded wrongly.
        ReadGroupAggregatedDataResponse response = (ReadGroupAggregatedDataResponse) ParcelableArgs.readNullable(data, ReadGroupAggregatedDataResponse.CREATOR);
        enforceNoDataAvail(data);
        onSuccess(response);
        return true;
      } else if (code == 2) {
        ErrorStatus status = (ErrorStatus) ParcelableArgs.readNullable(data, ErrorStatus.CREATOR);
        enforceNoDataAvail(data);
        onError(status);
        return true;
      }
      // Any code other than 1 or 2 triggers no callback and returns false.
      return false;
    }

    public static class Proxy extends BaseProxy implements IReadGroupAggregatedDataCallback {
      public Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public void onSuccess(ReadGroupAggregatedDataResponse response) throws RemoteException {
        // Writes the token before the response, the order in which the receiver consumes them.
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, response);
        transactOneway(1, data);
      }

      @Override
      public void onError(ErrorStatus status) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelableArgs.writeNullable(data, status);
        // Code 2 must line up with the onError branch of dispatchTransaction.
        transactOneway(2, data);
      }
    }
  }

  void onSuccess(ReadGroupAggregatedDataResponse response) throws RemoteException;

  void onError(ErrorStatus status) throws RemoteException;
}
