/*
 * Declares a single method that receives a DataSyncBroadcastReceiver to fill with its
 * dependencies.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

public interface DataSyncBroadcastReceiver_GeneratedInjector {
  void injectDataSyncBroadcastReceiver(DataSyncBroadcastReceiver dataSyncBroadcastReceiver);
}
