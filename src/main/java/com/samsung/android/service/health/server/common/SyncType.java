/*
 * Kinds of sync request; toString returns the plain name that ClientApi writes into the sync
 * bundle's "sync_type" entry.
 */
package com.samsung.android.service.health.server.common;

public enum SyncType {
    PERIODIC("PERIODIC"),
    USER("USER"),
    LOCAL("LOCAL"),
    PUSH("PUSH"),
    RETRY_ERR("RETRY_ERR"),
    RETRY_TOKEN_EXPIRED("RETRY_TOKEN_EXPIRED"),
    DATA("DATA"),
    EMPTY("EMPTY");
    
    public final String mSyncType;

    private SyncType(String syncType) {
        this.mSyncType = syncType;
    }

    @Override
    public String toString() {
        return this.mSyncType;
    }
}
