// Stand-in for the binder interface of the account service (an outside app, not rebuilt): the
// calls the app makes on it. Stub.asInterface reaches a service of the same process only.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISAService extends IInterface {

    String registerCallback(String clientId, String clientSecret, String packageName, ISACallback callback)
            throws RemoteException;

    boolean unregisterCallback(String registrationCode) throws RemoteException;

    boolean requestAccessToken(int seq, String registrationCode, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements ISAService {
        public static final String DESCRIPTOR = "com.msc.sa.aidl.ISAService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISAService asInterface(IBinder binder) {
            return binder == null ? null : (ISAService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
