/*
 * Reactivates data push when FCM reports a registration event. This happens only when the
 * AccountProvider reports a signed-in user and the device holds at least one account of type
 * "com.osp.app.signin"; otherwise the event is only logged.
 */
package com.samsung.android.service.health.server.push;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.util.LOG;

/**
 * Receiver which handles Registration events received from FCM
 */
public class DataFcmRegistrationReceiver extends Hilt_DataFcmRegistrationReceiver {
  public DataPush mDataPush;
  public AccountProvider mAccountProvider;

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (intent == null) {
      LOG.w(DataPush.TAG, "empty fcm intent");
      return;
    }

    LOG.i(DataPush.TAG, "Received FCM registration event");
    // Both conditions must hold, so a provider that is signed in while the system account is gone
    // leaves push untouched.
    if (mAccountProvider.isSignedIn()) {
      if (AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)
        this.mDataPush.activate(context, mAccountProvider);
    }
  }
}
