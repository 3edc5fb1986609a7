/*
 * Handles the Samsung account email-validation broadcast by resetting SamsungAccountVerifyManager.
 * It acts only if a "com.osp.app.signin" account exists, the intent is not null, terms are
 * completed and the action is EMAIL_VALIDATION_COMPLETED, checked in that order; each failed check
 * only logs.
 */
package com.samsung.android.service.health.server.status;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.account.SamsungAccountVerifyManager;

public class SamsungAccountValidationReceiver extends BroadcastReceiver {
  public static final String TAG = LOG.makeTag("SamsungAccount");

  @Override
  public final void onReceive(Context context, Intent intent) {
    // The account check comes before the null-intent check, so a missing account is reported even
    // for a null intent.
    if (!(AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)) {
      EventLog.logDebugWithEvent(context, TAG, "[sync] SA validationReceiver onReceive. But not log in");
    } else if (intent == null) {
      LOG.w(TAG, "onReceive. Invalid params");
    } else {
      // Unlike the account-change receiver, this terms check applies in every country.
      if (!context.getSharedPreferences("framework_state_sharedpreferences", 0).getBoolean("tnc_completed", false)) {
        EventLog.logDebugWithEvent(context, TAG, "[sync] SA validationReceiver onReceive. But TNC not completed");
        return;
      }
      String action = intent.getAction();
      if ("com.osp.app.signin.action.EMAIL_VALIDATION_COMPLETED".equals(action)) {
        SamsungAccountVerifyManager.reset(context);
        EventLog.logDebugWithEvent(context, TAG, "[sync] SA validationReceiver reset");
      } else {
        LOG.w(TAG, "onReceive. NOT EMAIL VALIDATION : " + action);
      }
    }
  }
}
