/*
 * Binds to the Samsung Account service and runs one callback-based request over it as an RxJava
 * Single. requestOdc lets only the caller that finds the shared counter at zero build a
 * connection. The constructor binds, the service interface arrives through mServiceSubject, and
 * request then registers a callback, stores the registration in fields and private preferences,
 * and runs the caller's execution with it. The callback turns a token or auth-code reply into the
 * Single's value or error. The Single times out after 20 seconds, and when it ends, close
 * unregisters, clears the stored registration, resets the counter, unbinds and disposes
 * subscriptions.
 */
package com.samsung.android.service.health.remote.account;

import static com.samsung.android.service.health.base.util.LOG.safeSubString;
import static com.samsung.android.service.health.base.util.StatePreferences.getStringValuePrivate;
import static com.samsung.android.service.health.base.util.StatePreferences.updateStringValuePrivate;
import static com.samsung.android.service.health.remote.account.SamsungAccountUserTokenManager.TAG;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.arch.core.util.Function;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountConstants;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("PMD.AccessorClassGeneration")
public class SamsungAccountOdcConnection implements AutoCloseable {

    /**
     * Guards registration, unregistration, the persisted registration preference and
     * sConnectionCount for every instance at once.
     */
    public static final Object sRegistrationLock = new Object();
    /**
     * Sequence number sent with each access-token request and logged next to the seq echoed in
     * callbacks; it stays constant for the life of the process.
     */
    public static final int SEQ_TOKEN = Process.myPid();
    /**
     * Replays the latest service interface to each subscriber, so a request made after binding
     * still gets it. Completion on disconnect reaches no handler in request, so the pending Single
     * is left to the timeout set in requestOdc.
     */
    public final BehaviorSubject<ISAService> mServiceSubject = BehaviorSubject.create();
    public final CompositeDisposable mDisposables = new CompositeDisposable();
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Publishing the interface triggers registration in every request subscribed to
            // mServiceSubject.
            mServiceSubject.onNext(ISAService.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceSubject.onComplete();
        }
    };
    public final Context mContext;
    /**
     * mIsa and mRegistration are set only after a registration succeeds; close unregisters only
     * when both are non-null.
     */
    public ISAService mIsa;
    public String mRegistration;
    @VisibleForTesting
    public static int sConnectionCount;

    public SamsungAccountOdcConnection(final Context context) {
        mContext = context;

        final Intent bindingIntent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
        bindingIntent.setClassName("com.osp.app.signin", "com.msc.sa.service.RequestService");
        LOG.i(TAG, "Try binding to Samsung Account");
        // The service interface is not returned here; it arrives later through mServiceConnection.
        context.bindService(bindingIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Error given to the caller when the service invokes a callback kind that this class never
     * requests.
     */
    public static IllegalStateException unwantedAccountCallback() {
        return new IllegalStateException("Unexpected callback from Samsung Account");
    }

    @VisibleForTesting
    public static void resetConnectionCount() {
        SamsungAccountOdcConnection.sConnectionCount = 0;
    }

    /**
     * Removes a registration left in private preferences by an earlier connection whose close did
     * not clear it; an empty or missing value means there is nothing to remove. It runs under
     * sRegistrationLock before a new callback is registered.
     */
    public final void unregisterIfConnected(ISAService isa) {
        final String port = getStringValuePrivate(mContext, "pref_samsung_account_registration");
        if (TextUtils.isEmpty(port)) {
            return;
        }

        unregister(isa, port);
        LOG.d(TAG, "Unregistering unwanted previous registration: " + port);
    }

    /**
     * Each time the service interface is published, this unregisters any stale callback, registers
     * a new one, records it, and then passes the service and registration to execution, which
     * starts the actual remote request. The returned Single takes the first bundle or error that
     * the callback pushes into subject. The subscription is added to mDisposables so that close
     * stops it.
     */
    public final Single<Bundle> request(final ModuleId id, BiFunction<ISAService, String, Boolean> execution) {
        final PublishSubject<Bundle> subject = PublishSubject.create();

        final Disposable disposable = mServiceSubject.subscribe(isa -> {
            final String registration;
            synchronized (sRegistrationLock) {
                unregisterIfConnected(isa);

                registration = isa.registerCallback(
                        "YOUR_CLIENT_ID",
                        SamsungAccountConstants.clientSecret(),
                        "com.samsung.android.service.health",
                        new ISACallback.Stub() {
                            @Override
                            public void onReceiveAccessToken(int seq, boolean success, Bundle bundle) {
                                // A success must carry both user_id and access_token. A bundle
                                // missing either one is reported as an error, converted with a
                                // null bundle.
                                if (success) {
                                    String userId = bundle.getString("user_id");
                                    String accessToken = bundle.getString("access_token");
                                    LOG.i(TAG, "Received token for " + seq + "/" + SEQ_TOKEN + " with " + safeSubString(userId, 5));

                                    if (userId == null || accessToken == null) {
                                        EventLog.logDebugWithEvent(SamsungAccountOdcConnection.this.mContext, TAG,
                                                "No Samsung Account user ID or token: " + bundle.keySet());
                                        subject.onError(SamsungAccountException.withConversion(mContext, id, null));
                                    } else {
                                        // A valid token clears any email-verification backoff
                                        // recorded by SamsungAccountVerifyManager.
                                        SamsungAccountVerifyManager.reset(mContext);
                                        subject.onNext(bundle);
                                    }
                                } else {
                                    LOG.w(TAG, "Received token failure for " + seq + "/" + SEQ_TOKEN);
                                    try {
                                        SamsungAccountException errorMessage = SamsungAccountException.withConversion(mContext, id, bundle);
                                        // Code -11 moves the stored verification status up one
                                        // step. The first such failure records a wait of 0, the
                                        // second 10 minutes, the third 1 hour, the fourth 6 hours,
                                        // and any later one 24 hours.
                                        if (errorMessage.getCode() == -11) {
                                            SamsungAccountVerifyManager.updateErrorStatusAndWaitingTime(mContext);
                                        }
                                        subject.onError(errorMessage);
                                    } catch (RuntimeException e) {
                                        EventLog.logErrorWithEvent(mContext, TAG, "[sync] error handling onError: ", e);
                                    }
                                }
                            }

                            @Override
                            public void onReceiveAuthCode(int seq, boolean success, Bundle bundle) {
                                // The bundle is emitted without checking that it contains an auth
                                // code; the code is read only for the log.
                                if (success) {
                                    final String authCode = bundle.getString("authcode");
                                    LOG.i(TAG, "Received auth code: " + safeSubString(authCode, 4));
                                    subject.onNext(bundle);
                                } else {
                                    LOG.w(TAG, "Failed to receive auth code: " + seq + "/" + SEQ_TOKEN);
                                    subject.onError(SamsungAccountException.withConversion(mContext, id, bundle));
                                }
                            }

                            @Override
                            public void onReceiveDisclaimerAgreement(int seq, boolean success, Bundle bundle) {
                                subject.onError(unwantedAccountCallback());
                            }

                            @Override
                            public void onReceiveSCloudAccessToken(int seq, boolean success, Bundle bundle) {
                                subject.onError(unwantedAccountCallback());
                            }

                            @Override
                            public void onReceiveChecklistValidation(int seq, boolean success, Bundle bundle) {
                                subject.onError(unwantedAccountCallback());
                            }

                            @Override
                            public void onReceivePasswordConfirmation(int seq, boolean success, Bundle bundle) {
                                subject.onError(unwantedAccountCallback());
                            }
                        });

                LOG.i(TAG, "Received registration: " + safeSubString(registration, 15));
                // A null registration fails the request before anything is stored, so mIsa,
                // mRegistration and the preference keep their earlier values.
                if (registration == null) {
                    subject.onError(new IllegalStateException("Empty registration code from Samsung Account"));
                    return;
                }

                mIsa = isa;
                mRegistration = registration;
                // Persisted so that the next connection's unregisterIfConnected can remove it if
                // close never clears it.
                updateStringValuePrivate(mContext, "pref_samsung_account_registration", registration);
            }

            // Runs outside the lock, so the remote request does not block other registrations or
            // close. Only an explicit false fails at once; true or null leaves subject waiting for
            // the callback.
            if (Boolean.FALSE.equals(execution.apply(isa, registration))) {
                subject.onError(new IllegalStateException("Request rejected by Samsung Account"));
            }
        }, subject::onError);
        mDisposables.add(disposable);

        // Only the first value or error counts. Later callbacks push into a subject that no longer
        // has a subscriber.
        return subject.firstOrError();
    }

    /**
     * A RemoteException is logged and swallowed, so unregisterIfConnected and close carry on even
     * if the service is gone.
     */
    public static void unregister(ISAService isa, String registration) {
        try {
            isa.unregisterCallback(registration);
            LOG.d(TAG, "Unregister and unbind " + safeSubString(registration, 15));
        } catch (final RemoteException e) {
            LOG.e(TAG, "Unregister failed for " + safeSubString(registration, 15), e);
        }
    }

    @Override
    public void close() {
        // Everything here runs under the shared lock: the callback is unregistered if one was
        // registered, the persisted registration is emptied, and the counter is reset so the next
        // requestOdc call builds a new connection.
        synchronized (sRegistrationLock) {
            if (mIsa != null && mRegistration != null) {
                unregister(mIsa, mRegistration);
            } else {
                LOG.d(TAG, "Unbind Samsung Account");
            }
            updateStringValuePrivate(mContext, "pref_samsung_account_registration", "");
            resetConnectionCount();
        }

        // Disposing mDisposables ends the mServiceSubject subscription, so a late bind cannot
        // trigger another registration.
        mContext.unbindService(mServiceConnection);
        if (!mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }

    /**
     * The counter is incremented on every call. For example, three calls before a close see counts
     * 0, 1 and 2, and only the first builds a connection. That Single fails with TimeoutException
     * after 20 seconds, and doFinally closes the connection on success, error or dispose, which
     * brings the count back to zero.
     */
    public static Single<Bundle> requestOdc(final Context context, Function<SamsungAccountOdcConnection, Single<Bundle>> create) {
        synchronized (sRegistrationLock) {
            if (sConnectionCount++ == 0) {
                final SamsungAccountOdcConnection connection = new SamsungAccountOdcConnection(context);
                return create.apply(connection)
                        .timeout(20, TimeUnit.SECONDS)
                        .doFinally(connection::close);
            } else {
                LOG.i(TAG, "Concurrent Samsung Account request: " + sConnectionCount);
                return Single.never(); // This request is stuck and will never come out
            }
        }
    }

    /**
     * Request Samsung Account user token
     *
     * @param extra   includes some key-value pairs such as more server list
     * @return a Single item which will be emitted later
     */
    public static Single<Bundle> requestToken(final Context context, ModuleId id, Bundle extra) {
        // The lambda's token argument is the callback registration from request. The service's
        // boolean result decides whether request fails immediately.
        return requestOdc(context, connection ->
                connection.request(id, (isa, token) ->
                        isa.requestAccessToken(SEQ_TOKEN, token, extra)));

    }
}
