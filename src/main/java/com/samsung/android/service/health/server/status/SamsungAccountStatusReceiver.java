package com.samsung.android.service.health.server.status;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.AccountUtils;
import unnamed.AppLog;
import unnamed.BaseReceiver;
import unnamed.HashUtils;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.RegistrationState;
import unnamed.SignInProcessor;
import unnamed.SignInProcessorImpl;
import unnamed.SignInState;
import unnamed.SignInTags;
import unnamed.SyncManager;

public class SamsungAccountStatusReceiver extends BaseReceiver {
  public RegistrationState registrationState;
  public SignInProcessor signInProcessor;
  public SyncManager syncManager;
  public static final String TAG = Logger.createTag("SamsungAccount");
  public String countryCode;

  public SamsungAccountStatusReceiver() {
    super(1);
  }

  public static void sendAccountBroadcast(Context context, String actionName) {
    Logger.info(TAG, "sendBroadcast action : ".concat(actionName));
    Intent intent = new Intent(actionName);
    intent.setPackage("com.samsung.android.service.health");
    context.sendOrderedBroadcast(intent, null);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (intent == null || !"android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(intent.getAction())) {
      Logger.warn(TAG, "Received wrong intent: " + intent);
      return;
    }

    if ("CN".equalsIgnoreCase(this.countryCode) && !context.getSharedPreferences("framework_state_sharedpreferences", 0)
            .getBoolean("tnc_completed", false)) {
      Logger.info(TAG, "onReceive. But TNC not completed");
      return;
    }

    Account account = AccountUtils.getAccount(context);
    String emailId = null;
    if (account != null) {
      emailId = account.name;
    }
    Logger.debug(TAG, "onReceive. emailId isEmpty : " + TextUtils.isEmpty(emailId));
    if (emailId != null) {
      if (context.getSharedPreferences("framework_state_sharedpreferences", 0)
              .getString("pref_health_account_hashed_id", null) == null
              && AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0) {
        Logger.debug(TAG, "Sign in");
        SignInProcessorImpl processor = (SignInProcessorImpl) signInProcessor;
        String hashedId = HashUtils.hash(emailId);
        Logger.debug(SignInTags.TAG, "updateAccountSignIn : " + hashedId);
        SignInState signInState = processor.signInState;
        signInState.cachedValue = null;
        signInState.cacheTimestamp = -1L;
        Prefs.putString(processor.context, "pref_health_account_hashed_id", hashedId);
        sendAccountBroadcast(context, "com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNIN_COMPLETED");
        this.syncManager.register(context, this.registrationState);
      }
    } else {
      if (context.getSharedPreferences("framework_state_sharedpreferences", 0)
              .getString("pref_health_account_hashed_id", null) != null) {
        if (!(AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)) {
            Logger.debug(TAG, "Sign out isSamsung : true");

            sendAccountBroadcast(context, "com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNOUT_COMPLETED");
            this.syncManager.deactivate();

            SignInProcessorImpl processor = (SignInProcessorImpl) signInProcessor;
            Context processorContext = processor.context;
            AppLog.log(SignInTags.TAG, "processAccountSignOut");
            SignInState signInState = processor.signInState;
            signInState.cachedValue = null;
            signInState.cacheTimestamp = -1L;
            SharedPreferences.Editor editor = processorContext.getSharedPreferences("framework_state_sharedpreferences", 0)
                    .edit();
            editor.putBoolean("pref_samsung_account_sign_out_status", true);
            editor.apply();
            Prefs.putString(processorContext, "pref_health_account_hashed_id", null);
            Prefs.putString(processorContext, "pref_samsung_account_guid_hash", "");

        } else
          Logger.warning(TAG, "Warning! Samsung account is exist, Check the improper account access");
      }
      Prefs.remove(context, "pref_health_account_mcc");
    }
  }
}
