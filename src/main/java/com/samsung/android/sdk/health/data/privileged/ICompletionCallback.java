/*
 * Carries the end of an asynchronous request across the binder boundary, naming the request by a
 * long id. The Stub side unpacks each incoming transaction and calls one of the two abstract
 * methods. asInterface hands out a Proxy when the binder lives in another process. The Proxy packs
 * the same arguments in the same order and sends them without waiting. Both sides must agree on
 * the descriptor, the transaction codes and the order of the fields.
 */
package com.samsung.android.sdk.health.data.privileged;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;

/**
 * Binder interface through which the platform reports the end of an asynchronous request, as the
 * aidl tool generates it. Both calls are one-way and carry the id of the waiting request.
 */
public interface ICompletionCallback extends IInterface {

    abstract class Stub extends Binder implements ICompletionCallback {
        /**
         * Written as the token at the head of every request and checked by enforceInterface, which
         * throws on a mismatch instead of reading data meant for another interface.
         */
        private static final String DESCRIPTOR =
                "com.samsung.android.sdk.health.data.privileged.ICompletionCallback";
        /**
         * Codes are positional: onCompleted is the first call transaction and onFailure the next.
         * Renumbering only one side sends calls to the wrong method.
         */
        static final int TRANSACTION_onCompleted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder was created in this process, so calls
         * skip parceling. Otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static ICompletionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICompletionCallback) {
                return (ICompletionCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query before any interface check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    onCompleted(data.readLong());
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // The id is taken off the parcel before the ErrorStatus, matching the order
                    // Proxy.onFailure writes them.
                    long callbackId = data.readLong();
                    onFailure(callbackId, data.readTypedObject(ErrorStatus.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICompletionCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCompleted(long callbackId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(callbackId);
                    // One-way with no reply parcel: transact returns without waiting for
                    // onCompleted to run on the other side.
                    remote.transact(TRANSACTION_onCompleted, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFailure(long callbackId, ErrorStatus error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(callbackId);
                    // writeTypedObject puts a presence marker before the object, so a null error
                    // travels and readTypedObject reads it back as null.
                    data.writeTypedObject(error, 0);
                    remote.transact(TRANSACTION_onFailure, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onCompleted(long callbackId) throws RemoteException;

    void onFailure(long callbackId, ErrorStatus error) throws RemoteException;
}
