package com.samsung.android.service.health.security;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The database key KeyManager holds and whether it is loaded.
 */
public class KeyState {
    public static final int NONE = 0;
    public static final int READY = 1;
    public final AtomicInteger state = new AtomicInteger(NONE);
    public volatile byte[] key;

    public void load(byte[] key) {
        this.key = key;
        this.state.set(key == null ? NONE : READY);
    }
}
