package com.samsung.android.service.health.server.push;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AccountUtils;
import unnamed.AppComponent;
import unnamed.ComponentProvider;
import unnamed.Components;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.RegistrationState;
import unnamed.SyncManager;

/**
 * Receiver which handles Registration events received from FCM
 */
public class DataFcmRegistrationReceiver extends BroadcastReceiver {
  public volatile boolean initialized = false;
  public final Object initLock = new Object();
  public SyncManager registrationHandler;
  public RegistrationState registrationState;

  public final void ensureInitialized(Context context, Intent intent) {
    if (!initialized) {
      synchronized (initLock) {
        if (!initialized) {
          ComponentProvider provider = (ComponentProvider) Components.fromContext(context);
          AppComponent component = (AppComponent) provider;
          registrationHandler = (SyncManager) component.syncManagerProvider.get();
          registrationState = (RegistrationState) component.registrationStateProvider.get();
          initialized = true;
        }
      }
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    ensureInitialized(context, intent);
    if (intent == null) {
      Logger.warn(SyncManager.TAG, "empty fcm intent");
      return;
    }

    Logger.info(SyncManager.TAG, "Received FCM registration event");
    if (Prefs.isSignedIn(context)) {
      String accountTag = AccountUtils.TAG;
      if (AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)
        this.registrationHandler.register(context, registrationState);
    }
  }
}
