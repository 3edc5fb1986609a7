package com.samsung.android.service.health.server.status;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AccountUtils;
import unnamed.AccountValidator;
import unnamed.AppLog;
import unnamed.Logger;

public class SamsungAccountValidationReceiver extends BroadcastReceiver {
  public static final String TAG = Logger.createTag("SamsungAccount");

  @Override
  public final void onReceive(Context context, Intent intent) {
    String accountTag = AccountUtils.TAG;
    if (!(AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)) {
      AppLog.log(TAG, "[sync] SA validationReceiver onReceive. But not log in");
    } else if (intent == null) {
      Logger.warning(TAG, "onReceive. Invalid params");
    } else {
      if (!context.getSharedPreferences("framework_state_sharedpreferences", 0).getBoolean("tnc_completed", false)) {
        AppLog.log(TAG, "[sync] SA validationReceiver onReceive. But TNC not completed");
        return;
      }
      String action = intent.getAction();
      if ("com.osp.app.signin.action.EMAIL_VALIDATION_COMPLETED".equals(action)) {
        AccountValidator.reset(context);
        AppLog.log(TAG, "[sync] SA validationReceiver reset");
      } else {
        Logger.warning(TAG, "onReceive. NOT EMAIL VALIDATION : " + action);
      }
    }
  }
}
