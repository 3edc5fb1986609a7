package com.samsung.android.service.health.server;

import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.service.health.base.util.LOG;

/**
 * The service the system's sync manager binds (action android.content.SyncAdapter) to run the
 * data sync of the health account: it hands over the sync adapter's binder.
 */
public class SyncService extends Hilt_SyncService {
    public static final String TAG = LOG.makeTag("Server");
    public HealthSyncAdapter mSyncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        LOG.d(TAG, "SyncService is bound");
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
