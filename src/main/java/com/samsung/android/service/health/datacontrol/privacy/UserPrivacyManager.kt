/*
 * Decides whether the current user is restricted, keeping one answer per day and otherwise asking
 * the server. Both isRestricted and registerUser first go through isAvailable, and when it yields
 * false they touch neither the account nor the server. Creating the manager runs checkTestMode
 * once, which may wipe the stored privacy state. Any error inside isRestricted becomes false.
 */
package com.samsung.android.service.health.datacontrol.privacy

import android.annotation.SuppressLint
import android.content.Context

import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HLocalTime

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class UserPrivacyManager(@JvmField val mContext: Context, @JvmField val mAccountProvider: AccountProvider) : UserPrivacyChecker {
    init {
        checkTestMode()
    }

    fun isSupportedDevice(): Boolean = true

    /**
     * Does nothing unless the developer mode flag is on, and it sets the clear flag back to false
     * before the reset, so one setting of the flag clears the state only once rather than on every
     * construction.
     */
    fun checkTestMode() {
        if (!FeatureProvider.getFeatureManager(mContext).getBooleanValue(FEATURE_KEY_COMMON_DEVELOPER_MODE)) {
            return
        }

        if (FeatureProvider.getFeatureManager(mContext).getBooleanValue(FEATURE_KEY_TEST_CLEAR_USER_PRIVACY_STATE)) {
            LOG.i(TAG, "checkTestMode: clear user privacy state ")
            FeatureProvider.getFeatureManager(mContext).setBooleanValue(FEATURE_KEY_TEST_CLEAR_USER_PRIVACY_STATE, false)
            UserPrivacyStateHelper.resetUser(mContext)
        } else {
            LOG.i(TAG, "checkTestMode: no operation")
        }
    }

    /**
     * The checks run when this method is called, not when the Single is subscribed, so the
     * subscribeOn(io) in the callers does not move them off the calling thread.
     */
    fun isAvailable(): Single<Boolean> = if (!isSupportedDevice()) {
        LOG.d(TAG, "isAvailable: Not mobile! Only support for mobile.")
        Single.just(false)
    } else if (!AppStateHelper.isNetworkUseAllowed(mContext)) {
        LOG.d(TAG, "isAvailable: network unavailable")
        Single.just(false)
    } else {
        Single.just(true)
    }

    /**
     * isForceCheck skips the once-a-day reuse. False comes back when the service is unavailable,
     * when the user is not registered yet, when the launch report fails, or on any other error.
     */
    override fun isRestricted(isForceCheck: Boolean): Single<Boolean> {
        LOG.d(TAG, "isRestricted: isForceCheck: $isForceCheck")
        return isAvailable()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    if (!it) {
                        LOG.d(TAG, "isRestricted: Not available ")
                        return@flatMap Single.just(false)
                    }

                    val lastTime = UserPrivacyStateHelper.getLatestLaunchTime(mContext)

                    // Example: a stored launch time from earlier today with isForceCheck false
                    // returns the stored flag with no network call, while a time from yesterday
                    // goes to the server.
                    if (!isForceCheck && HLocalTime.isToday(lastTime)) {
                        val isRestricted = UserPrivacyStateHelper.isRestricted(mContext)
                        LOG.d(TAG, "isRestricted: already checked on today: $isRestricted, ${HLocalTime.toStringForLog(lastTime)}")
                        Single.just(isRestricted)
                    } else {
                        LOG.d(TAG, "isRestricted: server request: start: lastTime ${HLocalTime.toStringForLog(lastTime)}")
                        return@flatMap mAccountProvider.getAccount(ModuleId.USER_PRIVACY, false)
                                .doOnError { LOG.d(TAG, "isRestricted:getAccount:doOnError: $it") }
                                .flatMap { saInfo ->
                                    if (UserPrivacyStateHelper.isRegisteredUser(mContext, saInfo.userId)) {
                                        LOG.d(TAG, "isRestricted: do launchApp: ${saInfo.userId}")
                                        // A failed launch report turns into false here instead of
                                        // reaching the outer handler.
                                        return@flatMap UserPrivacyServerRequester.sendAppLaunch(mContext, saInfo.userId, saInfo.token, saInfo.apiServerUrl).onErrorReturn { LOG.d(TAG, "isRestricted:sendAppLaunch:onErrorReturn ${saInfo.userId}");false }
                                    } else {
                                        LOG.d(TAG, "isRestricted: do registerUser: ${saInfo.userId}")
                                        // Registration is handed to a worker and not awaited, so a
                                        // user who is not registered counts as unrestricted for
                                        // this call.
                                        RegisterUserWorker.trigger(mContext, saInfo.userId, saInfo.token, saInfo.apiServerUrl)
                                        return@flatMap Single.just(false)
                                    }
                                }
                    }
                }
                .onErrorReturn {
                    LOG.d(TAG, "isRestricted:onErrorReturn: $it")
                    return@onErrorReturn false
                }
                .doOnSuccess { LOG.d(TAG, "isRestricted: end: $it") }
    }

    /**
     * Nothing keeps the subscription, so callers can neither cancel it nor see its outcome, which
     * is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun registerUser(saUserId: String, saToken: String, saUrl: String) {
        isAvailable()
                .subscribeOn(Schedulers.io())
                .map {
                    val isRegisteredUser = UserPrivacyStateHelper.isRegisteredUser(mContext, saUserId)
                    LOG.d(TAG, "registerUser:isAvailable: $it, isRegistered: $isRegisteredUser, $saUserId")
                    // Registers only when available and this user id is not registered yet, so
                    // repeated calls with the same id do nothing.
                    it && !isRegisteredUser
                }
                .doOnSuccess {
                    if (it) {
                        LOG.d(TAG, "registerUser:doOnSuccess: request to server: $saUserId")
                        // The reset comes before the worker is triggered, so the stored state is
                        // already cleared whatever the worker later does.
                        UserPrivacyStateHelper.resetUser(mContext)
                        RegisterUserWorker.trigger(mContext, saUserId, saToken, saUrl)
                    } else {
                        LOG.d(TAG, "registerUser:doOnSuccess: do not register: $saUserId")
                    }
                }
                .subscribe()
    }

    companion object {
        private const val TAG = "SHS#UserPrivacyManager"
        /**
         * checkTestMode reads both keys through the feature manager and writes only the
         * clear-state key back.
         */
        private const val FEATURE_KEY_COMMON_DEVELOPER_MODE = "common_developer_mode"
        private const val FEATURE_KEY_TEST_CLEAR_USER_PRIVACY_STATE = "test_clear_user_privacy_state"
    }
}
