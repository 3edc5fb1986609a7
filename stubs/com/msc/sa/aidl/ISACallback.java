// Stand-in for the callback binder interface of the account service (an outside app, not
// rebuilt): the results the service reports back to the app.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISACallback extends IInterface {

    void onReceiveAccessToken(int seq, boolean success, Bundle bundle) throws RemoteException;

    void onReceiveAuthCode(int seq, boolean success, Bundle bundle) throws RemoteException;

    void onReceiveDisclaimerAgreement(int seq, boolean success, Bundle bundle) throws RemoteException;

    void onReceiveSCloudAccessToken(int seq, boolean success, Bundle bundle) throws RemoteException;

    void onReceiveChecklistValidation(int seq, boolean success, Bundle bundle) throws RemoteException;

    void onReceivePasswordConfirmation(int seq, boolean success, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        public static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISACallback asInterface(IBinder binder) {
            // A binder from another process gives null here, where generated AIDL code would wrap
            // it in a proxy; no onTransact means no incoming calls.
            return binder == null ? null : (ISACallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
