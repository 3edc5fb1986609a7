/*
 * Binder callback interface that reports the outcome of a data update. A caller holding a Proxy
 * writes one nullable argument after the interface token and sends it with `transactOneway`. The
 * receiving Stub decodes that argument in `dispatchTransaction` and calls `onSuccess` or
 * `onError`. Code 1 carries an `UpdateDataResponse` and code 2 carries an `ErrorStatus`, so both
 * sides must agree on these codes and on the descriptor string.
 */
package com.google.android.libraries.healthdata.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.UpdateDataResponse;
import com.google.android.libraries.healthdata.internal.BaseProxy;
import com.google.android.libraries.healthdata.internal.BaseStub;
import com.google.android.libraries.healthdata.internal.ParcelableArgs;

public interface IUpdateDataCallback extends IInterface {

    public abstract class Stub extends BaseStub implements IUpdateDataCallback {
        public Stub() {
            super("com.google.android.libraries.healthdata.service.IUpdateDataCallback");
        }

        /**
         * A null binder gives null. A binder whose local interface already implements this type is
         * returned directly. Any other binder is wrapped in a Proxy that marshals calls through
         * it.
         */
        public static IUpdateDataCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.libraries.healthdata.service.IUpdateDataCallback");
            if (queryLocalInterface instanceof IUpdateDataCallback) {
                return (IUpdateDataCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy extends BaseProxy implements IUpdateDataCallback {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.libraries.healthdata.service.IUpdateDataCallback");
            }

            @Override
            public void onError(ErrorStatus errorStatus) throws RemoteException {
                Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
                ParcelableArgs.writeNullable(obtainAndWriteInterfaceToken, errorStatus);
                // Code 2 must match the error branch of `dispatchTransaction`. The argument may be
                // null because it is written with `writeNullable`.
                transactOneway(2, obtainAndWriteInterfaceToken);
            }

            @Override
            public void onSuccess(UpdateDataResponse updateDataResponse) throws RemoteException {
                Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
                ParcelableArgs.writeNullable(obtainAndWriteInterfaceToken, updateDataResponse);
                // Code 1 must match the success branch of `dispatchTransaction`.
                transactOneway(1, obtainAndWriteInterfaceToken);
            }
        }

        @Override // com.google.android.libraries.healthdata.internal.BaseStub
        public boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                UpdateDataResponse updateDataResponse = (UpdateDataResponse) ParcelableArgs.readNullable(parcel, UpdateDataResponse.CREATOR);
                enforceNoDataAvail(parcel);
                onSuccess(updateDataResponse);
                return true;
            } else if (code != 2) {
                return false;
            } else {
                ErrorStatus errorStatus = (ErrorStatus) ParcelableArgs.readNullable(parcel, ErrorStatus.CREATOR);
                enforceNoDataAvail(parcel);
                onError(errorStatus);
                return true;
            }
        }
    }

    void onError(ErrorStatus errorStatus) throws RemoteException;

    void onSuccess(UpdateDataResponse updateDataResponse) throws RemoteException;
}
