/*
 * Maps an account package name to a constant that either fetches a user token or fails. Only the
 * Samsung constant does real work, delegating to RxOdcSamsungAccount. The unknown constant throws
 * as soon as a token is requested.
 */
package com.samsung.android.service.health.remote.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Single;

/**
 * Enum of Account type.
 */
public enum AccountType
{
    // Indicates unknown type of account
    UNKNOWN("") {
        @Override
        public void clear()
        {
        }

        @Override
        public Single<SamsungAccountInfo> requestToken(@NonNull Context context, ModuleId module, boolean forceClearCache)
        {
            // The exception is thrown while building the Single, before any subscription, so
            // callers see it synchronously.
            throw unreachableCondition(module);
        }

        // Logs and throws; never returns normally
        public final SamsungAccountException unreachableCondition(ModuleId module)
        {
            String message = "No found health account signed-in. - unknown account.";
            LOG.e(AccountType.TAG, message);
            // Error code -6 marks the case with no recognised account.
            throw new SamsungAccountException(module, -6, message);
        }
    },
    // Indicates Samsung account type
    SAMSUNG("com.osp.app.signin") {
        @Override
        public void clear()
        {

        }

        @Override
        public Single<SamsungAccountInfo> requestToken(@NonNull Context context, ModuleId module, boolean forceClearCache)
        {
            return RxOdcSamsungAccount.requestToken(context, module, forceClearCache);
        }
    };

    public static final String TAG = LOG.makeTag("Server.Account");

    /**
     * The package name is not kept; getAccountType matches on literal strings instead.
     */
    AccountType(String packageName)
    {
    }

    public abstract void clear();

    public abstract Single<SamsungAccountInfo> requestToken(@NonNull Context context, ModuleId module, boolean forceClearCache);

    public static AccountType getAccountType(String packageName)
    {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // name; any other unmatched name yields UNKNOWN.
        switch (packageName)
        {
            case "com.osp.app.signin":
                return SAMSUNG;
            default:
                return UNKNOWN;
        }
    }
}
