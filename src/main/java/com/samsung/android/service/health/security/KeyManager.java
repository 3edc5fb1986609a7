package com.samsung.android.service.health.security;

import android.content.Context;

import unnamed.KeyHandle;
import unnamed.KeyState;
import unnamed.KeyStoreWrapper;
import unnamed.Logger;
import unnamed.Strings;

public class KeyManager {
    public static final String TAG = Logger.createTag("KeyManager");
    public static final String dpTag = Strings.join("DP_", TAG);
    public final Context context;
    public final Object lock = new Object();
    public volatile byte[] cachedKey = null;
    public final KeyState keyState = new KeyState();
    public KeyStoreWrapper keyStore;

    static {
        // On a "Dalvik"-named VM a failed load is rethrown. Any other VM only logs it and carries
        // on.
        try {
            System.loadLibrary("load-strings");
        } catch (UnsatisfiedLinkError e) {
            if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
                throw e;
            }
            Logger.warn(TAG, "load library failure at non-dalvik VM : " + System.getProperty("java.vm.name"));
        }
    }

    public KeyManager(Context context2) {
        this.context = context2;
    }

    /**
     * Reloads from the cached key when state is not ready or the key is null. With no cached key,
     * the handle wraps the state as it is.
     */
    public final synchronized KeyHandle getKey() {
        KeyState keyState;
        keyState = this.keyState;
        if ((keyState.state.get() != KeyState.READY || keyState.key == null) && this.cachedKey != null) {
            this.keyState.load(this.cachedKey);
        }
        return new KeyHandle(1, this.keyState);
    }
}
