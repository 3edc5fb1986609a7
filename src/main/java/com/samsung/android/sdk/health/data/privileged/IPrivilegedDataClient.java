/*
 * Lets a caller reach the platform's privileged store over binder through two synchronous reads
 * and a one-way insert. asInterface picks the in-process object or a Proxy. For a read, the Proxy
 * writes the token and arguments, transacts, checks for a remote exception, and then unpacks the
 * returned Bundle. The Stub reverses these steps and dispatches to the three abstract methods.
 * Both sides depend on the shared descriptor, the order of the transaction codes and the order of
 * the arguments.
 */
package com.samsung.android.sdk.health.data.privileged;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.health.data.privileged.data.PedometerData;
import com.samsung.android.sdk.health.data.privileged.internal.CompletionCallback;

import java.util.List;

/**
 * Binder interface of the platform's privileged data store, as the aidl tool generates it. A read
 * answers with a Bundle of the result rows: KEY_COLUMNS holds the column names and KEY_ROWS one
 * ContentValues per row. The insert is one-way and ends through its CompletionCallback.
 */
public interface IPrivilegedDataClient extends IInterface {
    String KEY_COLUMNS = "columns";
    String KEY_ROWS = "rows";

    abstract class Stub extends Binder implements IPrivilegedDataClient {
        private static final String DESCRIPTOR =
                "com.samsung.android.sdk.health.data.privileged.IPrivilegedDataClient";
        /**
         * readData is the first call transaction, readChangedData the next and insertPedometerData
         * the one after. Changing this order on only one side dispatches calls to the wrong
         * method.
         */
        static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_readChangedData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_insertPedometerData = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The in-process object is returned as is, so local calls skip parceling. A foreign binder
         * is wrapped in a Proxy, and null gives null.
         */
        public static IPrivilegedDataClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPrivilegedDataClient) {
                return (IPrivilegedDataClient) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Each case has its own block so it can declare its own dataType and result
                // locals.
                case TRANSACTION_readData: {
                    data.enforceInterface(DESCRIPTOR);
                    // dataType is read before selection, matching the order Proxy.readData writes
                    // them.
                    String dataType = data.readString();
                    Bundle result = readData(dataType, data.readString());
                    // The no-exception header goes first because the caller runs readException
                    // before reading the Bundle. A null Bundle is written as an absence marker and
                    // comes back as null.
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_readChangedData: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataType = data.readString();
                    // startTime is read before endTime, matching the writes in
                    // Proxy.readChangedData.
                    long startTime = data.readLong();
                    Bundle result = readChangedData(dataType, startTime, data.readLong());
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_insertPedometerData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list is read before the callback, in the order Proxy.insertPedometerData
                    // writes them. createTypedArrayList gives null if a null list was written.
                    List<PedometerData> list = data.createTypedArrayList(PedometerData.CREATOR);
                    insertPedometerData(list, data.readTypedObject(CompletionCallback.CREATOR));
                    // No reply is written, since the call arrives one-way. The outcome goes back
                    // through the CompletionCallback.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy implements IPrivilegedDataClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle readData(String dataType, String selection) throws RemoteException {
                Parcel data = Parcel.obtain();
                // A reply parcel is needed only for the synchronous calls. Both parcels are
                // recycled in finally, reply first, whether transact returns or throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataType);
                    data.writeString(selection);
                    remote.transact(TRANSACTION_readData, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of the result. The
                    // Bundle is read only after this check passes.
                    reply.readException();
                    return reply.readTypedObject(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle readChangedData(String dataType, long startTime, long endTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataType);
                    data.writeLong(startTime);
                    data.writeLong(endTime);
                    remote.transact(TRANSACTION_readChangedData, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void insertPedometerData(List<PedometerData> list, CompletionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(list);
                    data.writeTypedObject(callback, 0);
                    // With FLAG_ONEWAY and a null reply, the call returns as soon as the data is
                    // sent. The end of the insert can reach the caller only through the callback.
                    remote.transact(TRANSACTION_insertPedometerData, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    Bundle readData(String dataType, String selection) throws RemoteException;

    Bundle readChangedData(String dataType, long startTime, long endTime) throws RemoteException;

    void insertPedometerData(List<PedometerData> list, CompletionCallback callback) throws RemoteException;
}
