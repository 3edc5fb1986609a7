/*
 * Immutable holder for the starting request number used in sync; it is set once in the constructor
 * and read back through getRequestNumberStart.
 */
package com.samsung.android.service.health.deviceinteraction.sync.constant;

public class SyncConfig {
    public final int mRequestNumberStart;

    public SyncConfig(int requestNumberStart) {
        this.mRequestNumberStart = requestNumberStart;
    }

    public int getRequestNumberStart() {
        return this.mRequestNumberStart;
    }
}
