/*
 * Receiver base class that injects its own dependencies on the first broadcast. Double-checked
 * locking on the volatile flag lets only one thread ever inject, even when broadcasts arrive
 * concurrently.
 */
package com.samsung.android.service.health.data.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PackageChangeReceiver extends BroadcastReceiver {
   public volatile boolean injected = false;
   public final Object injectedLock = new Object();

   public void inject(Context context) {
      if (!this.injected) {
         Object lock = this.injectedLock;
         synchronized(lock) {
            if (!this.injected) {
               ((PackageChangeReceiver_GeneratedInjector)BroadcastReceiverComponentManager.generatedComponent(context)).injectPackageChangeReceiver(UnsafeCasts.unsafeCast(this));
               this.injected = true;
            }
         }
      }
   }

   public void onReceive(Context context, Intent intent) {
      this.inject(context);
   }
}
