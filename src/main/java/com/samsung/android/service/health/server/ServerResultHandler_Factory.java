/*
 * Builds ServerResultHandler from five javax.inject providers. get() pulls the context,
 * SyncTimeStore, broadcast manager and account manipulator right away. The device provider is
 * wrapped in DoubleCheck.lazy instead, so it is obtained only when the handler first calls
 * Lazy.get() and is then reused by that handler.
 */
package com.samsung.android.service.health.server;

import android.content.Context;

import com.samsung.android.service.health.base.contract.DeviceProvider;
import com.samsung.android.service.health.remote.common.AccountManipulator;
import com.samsung.android.service.health.server.common.SyncTimeStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServerResultHandler_Factory implements Provider<ServerResultHandler> {
  private final Provider<Context> contextProvider;
  private final Provider<SyncTimeStore> syncTimeStoreProvider;
  private final Provider<DeviceProvider> deviceProviderProvider;
  private final Provider<ServerSyncBroadcastManager> serverSyncBroadcastManagerProvider;
  private final Provider<AccountManipulator> accountManipulatorProvider;

  public ServerResultHandler_Factory(Provider<Context> contextProvider,
      Provider<SyncTimeStore> syncTimeStoreProvider,
      Provider<DeviceProvider> deviceProviderProvider,
      Provider<ServerSyncBroadcastManager> serverSyncBroadcastManagerProvider,
      Provider<AccountManipulator> accountManipulatorProvider) {
    this.contextProvider = contextProvider;
    this.syncTimeStoreProvider = syncTimeStoreProvider;
    this.deviceProviderProvider = deviceProviderProvider;
    this.serverSyncBroadcastManagerProvider = serverSyncBroadcastManagerProvider;
    this.accountManipulatorProvider = accountManipulatorProvider;
  }

  @Override
  public ServerResultHandler get() {
    // Each call builds a new handler and a new Lazy wrapper, so handlers share objects only when
    // the providers themselves return shared ones.
    return newInstance(contextProvider.get(), syncTimeStoreProvider.get(),
        DoubleCheck.lazy(deviceProviderProvider), serverSyncBroadcastManagerProvider.get(),
        accountManipulatorProvider.get());
  }

  /**
   * Static path for callers that already hold the dependencies, including a Lazy they built
   * themselves.
   */
  public static ServerResultHandler newInstance(Context context, SyncTimeStore syncTimeStore,
      Lazy<DeviceProvider> deviceProviderLazy,
      ServerSyncBroadcastManager serverSyncBroadcastManager,
      AccountManipulator accountManipulator) {
    return new ServerResultHandler(context, syncTimeStore, deviceProviderLazy,
        serverSyncBroadcastManager, accountManipulator);
  }
}
