/*
 * Injects dependencies into the account event receiver on its first broadcast. onReceive calls
 * inject, which uses double-checked locking on a volatile flag. This makes the component lookup
 * and field injection happen once per instance, even if broadcasts overlap.
 */
package com.samsung.android.service.health.datacontrol.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UserAccountEventReceiver extends BroadcastReceiver {

  public volatile boolean injected = false;
  public final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  public void inject(Context context){
    if (injected) {
      return;
    }
    synchronized (injectedLock) {
      if (injected) {
        return;
      }
      ((UserAccountEventReceiver_GeneratedInjector)BroadcastReceiverComponentManager.generatedComponent(context)).injectUserAccountEventReceiver(UnsafeCasts.<UserAccountEventReceiver>unsafeCast(this));
      injected = true;
    }
  }
}
