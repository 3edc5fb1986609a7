/*
 * Looks up accounts through Android's AccountManager. getAccount takes the first account of the
 * default type from SamsungAccountConstants, and the rest of the class builds on it. The sign-in
 * checks instead look for the fixed type "com.osp.app.signin"; only the "OnlySamsungDevice"
 * variant turns a SecurityException into false. isInstalledSamsungAccountClient returns true
 * unconditionally.
 */
package com.samsung.android.service.health.base.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.samsung.android.service.health.base.util.LOG;

public class SamsungAccountUtils {
    public static final String TAG = LOG.makeTag("SamsungAccountUtils");

    public static String getSamsungAccount(Context context) {
        Account account = getAccount(context);
        return account != null ? account.name : null;
    }

    public static Account getAccount(Context context) {
        return getAccount(AccountManager.get(context));
    }

    public static Account getAccount(AccountManager am) {
        Account[] accounts = am.getAccountsByType(SamsungAccountConstants.getDefaultAccountType());
        // When several accounts exist the first one the manager returns is used; when there are
        // none the result is null.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean isAccountSignedIn(Context context) {
        return getAccount(context) != null;
    }

    public static boolean isDeviceSignInSamsungAccount(Context context) {
        // A SecurityException from getAccountsByType reaches the caller here, unlike the variant
        // below.
        return hasAccount(AccountManager.get(context), "com.osp.app.signin");
    }

    public static boolean hasAccount(AccountManager am, String accountType) {
        return am.getAccountsByType(accountType).length > 0;
    }

    public static boolean isDeviceSignInSamsungAccountOnlySamsungDevice(Context context) {
        AccountManager am = AccountManager.get(context);
        try {
            return hasAccount(am, "com.osp.app.signin");
        } catch (SecurityException e) {
            LOG.e(TAG, "Getting samsung account failed", e);
            return false;
        }
    }

    public static boolean isInstalledSamsungAccountClient() {
        return true;
    }
}
