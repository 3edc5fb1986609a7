/*
 * Holds one eagerly created instance that logs when constructed, and reports initialization as
 * finished unconditionally.
 */
package com.samsung.android.service.health.deviceinteraction.sync.datamanager;

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

public class DataStoreManager {
    private static final String TAG = "SHS#DI#DataStoreManager";

    public static DataStoreManager mInstance = new DataStoreManager();

    public DataStoreManager() {
        WLOG.i(TAG, "DataStoreManager()");
    }

    public static DataStoreManager getInstance() {
        return mInstance;
    }

    public boolean isInitFinish() {
        return true;
    }
}
