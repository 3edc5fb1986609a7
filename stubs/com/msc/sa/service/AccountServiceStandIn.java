/*
 * Stand-in for the device's account service (another app, com.osp.app.signin, not rebuilt): the
 * binder the app binds to ask for the signed-in user's access token. It holds one account (user
 * id, access token, api server url, mcc) and answers token requests with it, or with a failure
 * bundle ("error_code", "error_message") while no account is held.
 */
package com.msc.sa.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceStandIn extends ISAService.Stub {
    private final Map<String, ISACallback> mCallbacks = new HashMap<>();
    private Bundle mAccount;

    /**
     * The account answered from now on; null removes it.
     */
    public synchronized void setAccount(String userId, String accessToken, String apiServerUrl, String mcc) {
        if (userId == null) {
            mAccount = null;
            return;
        }
        mAccount = new Bundle();
        mAccount.putString("user_id", userId);
        mAccount.putString("access_token", accessToken);
        mAccount.putString("api_server_url", apiServerUrl);
        mAccount.putString("mcc", mcc);
        // Seconds the token stays valid.
        mAccount.putLong("access_token_expires_in", 3600L);
    }

    @Override
    public synchronized String registerCallback(String clientId, String clientSecret, String packageName,
                                                ISACallback callback) {
        String registration = packageName + "#" + (mCallbacks.size() + 1);
        mCallbacks.put(registration, callback);
        return registration;
    }

    @Override
    public synchronized boolean unregisterCallback(String registrationCode) {
        return mCallbacks.remove(registrationCode) != null;
    }

    @Override
    public boolean requestAccessToken(int seq, String registrationCode, Bundle extra) throws RemoteException {
        ISACallback callback;
        Bundle account;
        synchronized (this) {
            callback = mCallbacks.get(registrationCode);
            account = mAccount;
        }
        if (callback == null) {
            return false;
        }
        // The service is another process: its answer comes on its own thread, after this call returns.
        new Thread(() -> {
            try {
                if (account == null) {
                    Bundle failure = new Bundle();
                    failure.putInt("error_code", -21);
                    failure.putString("error_message", "no account signed in");
                    callback.onReceiveAccessToken(seq, false, failure);
                } else {
                    callback.onReceiveAccessToken(seq, true, new Bundle(account));
                }
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        return true;
    }
}
