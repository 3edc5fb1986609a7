/*
 * Provides a static helper that assigns the given DataSyncManager to a receiver's mDataSyncManager
 * field, keeping no state of its own.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

public final class DataSyncBroadcastReceiver_MembersInjector {
  public static void injectMDataSyncManager(DataSyncBroadcastReceiver instance,
      DataSyncManager mDataSyncManager) {
    instance.mDataSyncManager = mDataSyncManager;
  }
}
