/*
 * Keeps the health service's sign-in state in step with the device account on
 * LOGIN_ACCOUNTS_CHANGED. A stored hashed account id marks the service as signed in. If an account
 * is found and no id is stored, sign-in runs: it is recorded, SIGNIN_COMPLETED is broadcast and
 * push is activated. If no account is found while an id is stored, sign-out runs only when no
 * "com.osp.app.signin" account remains. In China the work waits until terms are accepted.
 */
package com.samsung.android.service.health.server.status;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;
import com.samsung.android.service.health.remote.common.AccountManipulator;
import com.samsung.android.service.health.server.push.DataPush;

public class SamsungAccountStatusReceiver extends Hilt_SamsungAccountStatusReceiver {
  public DataPush mDataPush;
  public AccountManipulator mAccountManager;
  public AccountProvider mAccountProvider;
  public static final String TAG = LOG.makeTag("SamsungAccount");
  public String mCountryCode;

  /**
   * The broadcast is ordered and limited to the health service package, so only its own receivers
   * get it.
   */
  public static void sendAccountBroadcast(Context context, String actionName) {
    LOG.i(TAG, "sendBroadcast action : ".concat(actionName));
    Intent intent = new Intent(actionName);
    intent.setPackage("com.samsung.android.service.health");
    context.sendOrderedBroadcast(intent, null);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (intent == null || !"android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(intent.getAction())) {
      LOG.w(TAG, "Received wrong intent: " + intent);
      return;
    }

    // Only the "CN" country code, matched without regard to case, is held back by the terms flag;
    // other countries go on at once.
    if ("CN".equalsIgnoreCase(this.mCountryCode) && !context.getSharedPreferences("framework_state_sharedpreferences", 0)
            .getBoolean("tnc_completed", false)) {
      LOG.i(TAG, "onReceive. But TNC not completed");
      return;
    }

    Account account = SamsungAccountUtils.getAccount(context);
    String emailId = null;
    if (account != null) {
      emailId = account.name;
    }
    LOG.d(TAG, "onReceive. emailId isEmpty : " + TextUtils.isEmpty(emailId));
    // An account whose name is empty still counts as present here; the log above only reports
    // emptiness.
    if (emailId != null) {
      // A stored hashed id means sign-in was already handled, so repeated account-change events do
      // nothing.
      if (context.getSharedPreferences("framework_state_sharedpreferences", 0)
              .getString("pref_health_account_hashed_id", null) == null
              && AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0) {
        LOG.d(TAG, "Sign in");
        this.mAccountManager.updateAccountSignIn(emailId);
        sendAccountBroadcast(context, "com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNIN_COMPLETED");
        this.mDataPush.activate(context, this.mAccountProvider);
      }
    } else {
      if (context.getSharedPreferences("framework_state_sharedpreferences", 0)
              .getString("pref_health_account_hashed_id", null) != null) {
        if (!(AccountManager.get(context).getAccountsByType("com.osp.app.signin").length > 0)) {
            LOG.d(TAG, "Sign out isSamsung : true");

            // Listeners are told about the sign-out before push is stopped and local account data
            // is cleared.
            sendAccountBroadcast(context, "com.samsung.android.intent.action.SAMSUNG_ACCOUNT_SIGNOUT_COMPLETED");
            this.mDataPush.deactivate();

            this.mAccountManager.processAccountSignOut();

        } else
          LOG.w(TAG, "Warning! Samsung account is exist, Check the improper account access");
      }
      // This runs whenever no account is found, even when no hashed id was stored.
      StatePreferences.remove(context, "pref_health_account_mcc");
    }
  }
}
