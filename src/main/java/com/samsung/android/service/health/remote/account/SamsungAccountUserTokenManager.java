/*
 * Fetches a Samsung Account access token through SamsungAccountOdcConnection, caches the token and
 * its expiry, and passes the result to queued listeners. The listener overload queues the listener
 * and then runs the Single form. That form builds the request bundle in requestAccessToken, maps a
 * timeout to a SamsungAccountException with code -13, caches the reply and wraps it in
 * SamsungAccountInfo. On the Samsung Account task thread, every queued listener receives either
 * the account or the error, and the queue is then emptied. Listeners added while a request is
 * pending are therefore answered by the next delivered result.
 */
package com.samsung.android.service.health.remote.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.TaskThread;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Samsung account user token service
 */
public class SamsungAccountUserTokenManager {

    public static final String TAG = LOG.makeTag("Server.Account.TokenManager");

    /**
     * Created lazily by getInstance under the class lock and shared after that.
     */
    public static volatile SamsungAccountUserTokenManager sInstance;
    public final Context mContext;
    /**
     * Pending listeners, guarded by the list's own monitor. Each one is called at most once and
     * then removed by the next success or error.
     */
    public final List<ISamsungUserTokenListener> mSamsungAccountListeners = new ArrayList<>();
    public String mSamsungToken = null;
    /**
     * Stays -1 until a token is cached; requestAccessToken treats only positive values as a
     * deadline.
     */
    public long mTokenExpiration = -1L;

    public SamsungAccountUserTokenManager(Context context) {
        // Keeps the application context, because this instance can outlive any caller's context.
        mContext = context.getApplicationContext();
    }

    public final void invokeSuccessCallbackAndRemove(SamsungAccountInfo account) {
        int sleepListenersSize = mSamsungAccountListeners.size();
        LOG.i(TAG, "Invoking success callback for " + sleepListenersSize + " item(s)");
        synchronized (mSamsungAccountListeners) {
            for (ISamsungUserTokenListener listener : mSamsungAccountListeners) {
                listener.onReceived(account);
            }
            mSamsungAccountListeners.clear();
        }
    }

    public final void invokeAllErrorCallbackAndRemove(final SamsungAccountException e) {
        int sleepListenersSize = mSamsungAccountListeners.size();
        LOG.w(TAG, "Invoking all callback for " + sleepListenersSize + " item(s)");
        synchronized (mSamsungAccountListeners) {
            for (ISamsungUserTokenListener listener : mSamsungAccountListeners) {
                try {
                    // A throwing listener is logged and skipped, so the remaining listeners still
                    // get the error and the list is still cleared.
                    listener.setFailureMessage(e);
                } catch (Exception exception) {
                    LOG.e(TAG, "skip exception!", exception);
                }
            }
            mSamsungAccountListeners.clear();
        }
    }

    /**
     * Returns singleton instance of this
     */
    public static SamsungAccountUserTokenManager getInstance(Context context) {
        // Creation is serialized on the class, so concurrent first calls build only one instance.
        synchronized (SamsungAccountUserTokenManager.class) {
            if (sInstance == null) {
                sInstance = new SamsungAccountUserTokenManager(context);
            }
        }
        return sInstance;
    }

    public final void cacheResult(final Bundle bundle) {
        mSamsungToken = bundle.getString("access_token");
        // A missing expiry defaults to 4 days (345600 s). The issue time defaults to now and is
        // used only in the log; the expiration is derived from the seconds value alone.
        long expiresSec = bundle.getLong("access_token_expires_in", TimeUnit.DAYS.toSeconds(4));
        long issueTime = bundle.getLong("access_token_issue_time", System.currentTimeMillis());
        LOG.i(TAG, "Issue: " + new Date(issueTime) + ", expires: " + expiresSec);
        mTokenExpiration = SamsungAccountInfo.expirationInMillis(expiresSec);
    }

    public final Single<SamsungAccountInfo> sendRequestForUserToken(ModuleId id, boolean isRefresh) {
        LOG.i(TAG, "Request token with " + isRefresh);
        return requestAccessToken(id, isRefresh)
                .doOnSuccess(this::cacheResult)
                .map(SamsungAccountInfo::new);
    }

    /**
     * sends request for Samsung Account user token from Samsung Accounts
     *
     * @param isRefresh whether the previous token is to be refreshed
     */
    @SuppressLint("CheckResult")
    public void sendRequestForUserToken(ModuleId id, ISamsungUserTokenListener listener, final boolean isRefresh) {
        synchronized (mSamsungAccountListeners) {
            mSamsungAccountListeners.add(listener);
        }

        // Results are observed on the Samsung Account task thread. The subscription is not stored,
        // so it runs until the Single ends.
        sendRequestForUserToken(id, isRefresh)
                .observeOn(TaskThread.CACHED.getScheduler(TaskThread.SAMSUNG_ACCOUNT_THREAD_FACTORY))
                .subscribe(this::invokeSuccessCallbackAndRemove, e -> handleError(e, id));
    }

    public final void handleError(Throwable e, ModuleId id) {
        SamsungAccountException errorMessage;
        if (e instanceof SamsungAccountException) {
            errorMessage = (SamsungAccountException) e;
            EventLog.logErrorWithEvent(mContext, TAG, "[sync]Received Samsung Account error " + errorMessage.getCode(), e);
        } else {
            // Any other failure becomes code -4, with the original throwable as its cause.
            errorMessage = new SamsungAccountException(id, -4, "Unknown error: " + e, e);
            EventLog.logErrorWithEvent(mContext, TAG, "[sync]Received Samsung Account failure", e);
        }

        invokeAllErrorCallbackAndRemove(errorMessage);
    }

    public Single<Bundle> requestAccessToken(ModuleId id, boolean isRefresh) {
        // An expired cached token forces a refresh even when the caller passed false. For example,
        // with an expiration of 1000 and a current time of 1500, isRefresh becomes true.
        if (mTokenExpiration > 0 && System.currentTimeMillis() >= mTokenExpiration) {
            isRefresh = true;
            LOG.w(TAG, "Previous token is expired on " + new Date(mTokenExpiration));
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("additional", new String[]{"user_id", "login_id", "mcc", "api_server_url", "auth_server_url",
                "access_token_expires_in", "access_token_issue_time", "birthday"});

        if (isRefresh) {
            if (mSamsungToken != null) {
                // The previous token is added only when one is cached; the log line below still
                // runs for a null token.
                bundle.putString("expired_access_token", mSamsungToken);
            }
            LOG.i(TAG, "Add previous token: " + LOG.safeSubString(mSamsungToken, 4));
        }

        return SamsungAccountOdcConnection.requestToken(mContext, id, bundle)
                .onErrorResumeNext(e -> Single.error(e instanceof TimeoutException
                        ? new SamsungAccountException(id, -13, "Samsung Account timeout", e)
                        : e));
    }
}
