/*
 * Carries a callback id together with a remote completion binder across process boundaries, so
 * that a completion or failure reported through it names the pending task it belongs to. Instances
 * are either filled in by the distributor or rebuilt from a parcel.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.android.sdk.health.data.privileged.ICompletionCallback;

/**
 * @hide
 */
public class CompletionCallback implements Parcelable {
    public long callbackId;
    public ICompletionCallback callback;

    public CompletionCallback() {
    }

    /**
     * Passes the stored id along so the receiving side can find the matching task; callback must
     * already be set.
     */
    public void onCompleted() throws RemoteException {
        this.callback.onCompleted(this.callbackId);
    }

    public void onFailure(ErrorStatus error) throws RemoteException {
        this.callback.onFailure(this.callbackId, error);
    }

    public CompletionCallback(Parcel source) {
        callbackId = source.readLong();
        callback = ICompletionCallback.Stub.asInterface(source.readStrongBinder());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The long is written before the binder, the same order the Parcel constructor reads them;
     * callback must be non-null here because asBinder is called on it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(callbackId);
        dest.writeStrongBinder(callback.asBinder());
    }

    public static final Parcelable.Creator<CompletionCallback> CREATOR =
            new Parcelable.Creator() {
                public CompletionCallback createFromParcel(Parcel in) {
                    CompletionCallback info = new CompletionCallback(in);

                    return info;
                }

                public CompletionCallback[] newArray(int size) {
                    return new CompletionCallback[size];
                }
            };
}
