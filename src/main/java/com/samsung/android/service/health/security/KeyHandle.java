package com.samsung.android.service.health.security;

/**
 * A view of KeyManager's key for one use; mode names the key kind (1: database key).
 */
public class KeyHandle {
    public final int mode;
    public final KeyState keyState;

    public KeyHandle(int mode, KeyState keyState) {
        this.mode = mode;
        this.keyState = keyState;
    }

    public byte[] getKey() {
        return keyState.key;
    }
}
