/*
 * Turns the callback-based user-token request into an RxJava Single, after two sign-in checks. The
 * checks run when requestToken is called, not on subscription, while the token request itself
 * starts on each subscription. On success the account info is updated with the signed-in email,
 * its mcc saved to preferences and the info stored through BasicAccountHandler. All of this
 * happens before the subscriber receives it. On failure the error is written to the event log and
 * forwarded.
 */
package com.samsung.android.service.health.remote.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;

import io.reactivex.Single;

/**
 * Rx representation of {@link SamsungAccountUserTokenManager}
 */
public class RxOdcSamsungAccount
{
    /**
     * Request user token and update cache
     */
    public static Single<SamsungAccountInfo> requestToken(@NonNull final Context context, final ModuleId module, boolean forceClearCache)
    {
        // Step 1. Is signed-in?
        String mail = SamsungAccountUtils.getSamsungAccount(context);
        // A null account name means nobody is signed in; this returns error code -21.
        if (mail == null)
        {
            return Single.error(new SamsungAccountException(module, -21, "Not logged in"));
        }
        // Step 2. Is Samsung account registered in this device?
        if (!SamsungAccountUtils.isDeviceSignInSamsungAccountOnlySamsungDevice(context))
        {
            // Same code -21 as the not-signed-in case, so callers cannot tell the two apart by
            // code alone.
            return Single.error(new SamsungAccountException(module, -21, "Samsung Account is not registered"));
        }
        // Step 3. Samsung account signed in
        return
                Single.create(subscriber -> SamsungAccountUserTokenManager.getInstance(context)
                                                                          .sendRequestForUserToken(module, new ISamsungUserTokenListener()
                                                                          {
                                                                              // The account info is saved even if the subscriber
                                                                              // has already disposed, so a late response still
                                                                              // updates stored state.
                                                                              @Override
                                                                              public void onReceived(SamsungAccountInfo samsungAccountInfo)
                                                                              {
                                                                                  update(context, module, samsungAccountInfo, mail);
                                                                                  // Skips emitting to a disposed subscriber, since a
                                                                                  // Single must not signal after disposal.
                                                                                  if (!subscriber.isDisposed())
                                                                                  {
                                                                                      subscriber.onSuccess(samsungAccountInfo);
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void setFailureMessage(SamsungAccountException exception)
                                                                              {
                                                                                  // Failures are logged whether or not anyone still
                                                                                  // listens.
                                                                                  logError(context, exception.getDescription());
                                                                                  if (!subscriber.isDisposed())
                                                                                  {
                                                                                      subscriber.onError(exception);
                                                                                  }
                                                                              }
                                                                          }, forceClearCache));
    }

    /**
     * Update basic information from samsung account
     *
     * @param info  Samsung account information
     * @param email email of the signed-in account
     */
    public static void update(@NonNull Context context, ModuleId module, @NonNull SamsungAccountInfo info, @Nullable String email)
    {
        // Stores the email read during the first check, which may have changed by the time the
        // callback runs.
        info.setMail(email);
        // The mcc is saved even when empty; the empty case is only logged below.
        StatePreferences.updateStringValuePrivate(context, "pref_health_account_mcc", info.mcc);

        BasicAccountHandler.saveInfo(context, info);

        if (TextUtils.isEmpty(info.mcc))
        {
            LOG.e(SamsungAccountUserTokenManager.TAG, "Retrieved empty mcc from samsung account");
        }
        // Only a short prefix of the user id goes to the log, via safeSubString with length 5.
        LOG.i(SamsungAccountUserTokenManager.TAG, "Received user ID : " + LOG.safeSubString(info.userId, 5) + " for " + module);
    }

    /**
     * Logs error and print logcat
     *
     * @param errorMessage failure description
     */
    public static void logError(@NonNull Context context, @NonNull String errorMessage)
    {
        // The message is prefixed so every failure shares one searchable text in the event log and
        // logcat.
        String msg = "Getting Samsung Account sync failed rMsg : " + errorMessage;
        EventLog.logErrorAndPrintWithTag(context, SamsungAccountUserTokenManager.TAG, msg);
    }
}
