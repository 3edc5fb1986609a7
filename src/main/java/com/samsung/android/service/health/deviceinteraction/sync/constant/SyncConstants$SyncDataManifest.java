/*
 * Mutable record of one data type's sync progress. It holds the type name, which has no setter, a
 * count that starts at zero, and a last sync time given at construction. Callers update the count
 * and the time through the setters.
 */
package com.samsung.android.service.health.deviceinteraction.sync.constant;

public class SyncConstants$SyncDataManifest {
    public int mCount;
    public String mDataType;
    public long mLastSyncTime;

    public SyncConstants$SyncDataManifest(String dataType, long lastSyncTime) {
        this.mDataType = dataType;
        this.mCount = 0;
        this.mLastSyncTime = lastSyncTime;
    }

    public long getTime() {
        return this.mLastSyncTime;
    }

    public void setTime(long lastSyncTime) {
        this.mLastSyncTime = lastSyncTime;
    }

    public int getCount() {
        return this.mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public String getDataType() {
        return this.mDataType;
    }
}
