/*
 * Defines the binder callback contract a tracking service uses to push batches of data points,
 * flush completion and error codes to a client, along with the marshalling for each side. Stub
 * unpacks incoming transactions and dispatches them to the three abstract callbacks, while Proxy
 * packs the same calls into parcels for a remote binder. Both sides must agree on the descriptor
 * string and on codes 1, 2 and 3. asInterface chooses between the local object and a Proxy. A
 * process-wide default implementation, installed once through setDefaultImpl, runs calls that the
 * receiving side reports as unhandled, and Default is a do-nothing implementation.
 */
package com.samsung.android.service.health.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.service.health.tracking.data.ServiceDataPoint;

import java.util.List;

public interface IServiceEventListener extends IInterface {
    void onDataUpdated(List<ServiceDataPoint> list) throws RemoteException;

    void onFlushCompleted() throws RemoteException;

    void onThrowException(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceEventListener {
        private static final String DESCRIPTOR = "com.samsung.android.service.health.tracking.IServiceEventListener";
        /**
         * Codes are not in declaration order: onThrowException is 2 and onFlushCompleted is 3.
         * Proxy hard-codes the same numbers, so changing a code means changing both the sending
         * and receiving sides.
         */
        public static final int TRANSACTION_onDataUpdated = 1;
        public static final int TRANSACTION_onFlushCompleted = 3;
        public static final int TRANSACTION_onThrowException = 2;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
         * find it and return it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder owned by this process yields the Stub itself, so calls skip parcelling; any
            // other binder yields null here and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IServiceEventListener)) {
                return new Proxy(obj);
            }
            return (IServiceEventListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code, the method first checks the interface token written by Proxy, then
         * decodes arguments in the order Proxy wrote them and runs the callback. It then writes an
         * empty exception header, which lets Proxy's readException return normally. One further
         * code is answered with the descriptor string, and anything else falls through to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    onFlushCompleted();
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                onThrowException(data.readInt());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The list is rebuilt with ServiceDataPoint.CREATOR, matching writeTypedList on the
            // sending side.
            onDataUpdated(data.createTypedArrayList(ServiceDataPoint.CREATOR));
            reply.writeNoException();
            return true;
        }

        /**
         * Client-side forwarder: each call writes the token and its arguments, performs a blocking
         * transact with flags 0, and rethrows any exception the receiver reported.
         */
        public static class Proxy implements IServiceEventListener {
            /**
             * Shared by every Proxy instance and set only through Stub.setDefaultImpl.
             */
            public static IServiceEventListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.samsung.android.service.health.tracking.IServiceEventListener
            public void onDataUpdated(List<ServiceDataPoint> dataPointList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeTypedList(dataPointList);
                    // transact returns false when the receiver did not handle the code. Only then,
                    // and only if a default implementation is set, does the call run locally
                    // instead. Otherwise readException rethrows whatever exception the receiver
                    // wrote into the reply.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onDataUpdated(dataPointList);
                    }
                } finally {
                    // Both parcels come from a pool and go back to it in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.service.health.tracking.IServiceEventListener
            public void onThrowException(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    // Same pattern as onDataUpdated, with the single int error code as the only
                    // argument.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onThrowException(errorCode);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.service.health.tracking.IServiceEventListener
            public void onFlushCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // No arguments follow the token; the reply still carries the exception header.
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onFlushCompleted();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Installable once only: a second call throws even when its argument is null. A null first
         * argument is refused with false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IServiceEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IServiceEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Callbacks ignore their arguments, and asBinder returns null, so this object has no binder to
     * transact on.
     */
    public static class Default implements IServiceEventListener {
        @Override // com.samsung.android.service.health.tracking.IServiceEventListener
        public void onDataUpdated(List<ServiceDataPoint> list) throws RemoteException {
        }

        @Override // com.samsung.android.service.health.tracking.IServiceEventListener
        public void onThrowException(int i) throws RemoteException {
        }

        @Override // com.samsung.android.service.health.tracking.IServiceEventListener
        public void onFlushCompleted() throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
