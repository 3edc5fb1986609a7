/*
 * Supplies account info as RxJava Singles, answering from an in-memory cache when possible and
 * otherwise through a token request on the account type held in the companion, which all instances
 * share. rxSamsungAccountInfo resolves that type first, fails at once when no account is on the
 * device, and either forces a request or tries the cache before requesting. Each successful
 * request refreshes the cache and passes the birth date to the profile; the sign-in and sign-out
 * hooks clear the cache and update stored hashes.
 */
package com.samsung.android.service.health.remote.account

import android.accounts.Account
import android.content.Context
import android.text.TextUtils

import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountUtils
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.FingerPrintUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.remote.common.AccountManipulator

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class SHealthAccountManager(val context: Context, val dateOfBirthProvider: UserProfile) : AccountProvider, AccountManipulator {

    companion object {
        /**
         * One day, 86,400,000 ms, handed to the cache with the log tag.
         */
        val CACHE_DURATION: Long = TimeUnit.DAYS.toMillis(1L)
        var currentAccountType: AccountType = AccountType.UNKNOWN

        fun getSamsungAccountGidHash(): String? {
            return BasicAccountHandler.guidHash
        }
    }

    val cache: MaybeCache<SamsungAccountInfo> = MaybeCache(AccountType.TAG, CACHE_DURATION)

    /**
     * A null account gives an error Single with code -21. With forceRefreshToken false, concat
     * subscribes the cache first and reaches the request only if the cache completes empty;
     * firstOrError takes the first value.
     */
    fun rxSamsungAccountInfo(module: ModuleId, forceRefreshToken: Boolean): Single<SamsungAccountInfo> {
        initializeAndGetAccountType()

        return SamsungAccountUtils.getSamsungAccount(context)?.let {
            return if (forceRefreshToken) {
                getSamsungAccountInfoAndCache(module, true)
            } else {
                Maybe.concat(cache.get(), Maybe.fromSingle(getSamsungAccountInfoAndCache(module, false))).firstOrError()
            }
        } ?: Single.error(SamsungAccountException(module, -21, "Not logged in"))
    }

    /**
     * The cache update runs before the birth date step, and a null birth date is skipped; a failed
     * request reaches neither step, so the cache keeps its previous contents.
     */
    fun getSamsungAccountInfoAndCache(module: ModuleId, force: Boolean): Single<SamsungAccountInfo> {
        return currentAccountType.requestToken(context, module, force)
                .doOnSuccess { cache.update(it) { info -> info.expirationInMillis() } }
                .doOnSuccess {
                    if (it.birthDate != null) {
                        dateOfBirthProvider.setBirthDate(it.birthDate!!)
                    }
                }
    }

    override val isSignedIn: Boolean get() {
        return SamsungAccountUtils.isDeviceSignInSamsungAccountOnlySamsungDevice(context)
    }

    override val account: Account get() {
        return SamsungAccountUtils.getAccount(context)
    }

    override fun clearCache() {
        cache.clear()
        currentAccountType.clear()
    }

    /**
     * The UNKNOWN check is made outside the lock, so concurrent first callers may each run
     * initializeHealthAccount, one at a time.
     */
    fun initializeAndGetAccountType(): AccountType {
        if (currentAccountType == AccountType.UNKNOWN) {
            initializeHealthAccount()
            LOG.d(AccountType.TAG, "Created the account type: $currentAccountType")
        }
        return currentAccountType
    }

    /**
     * Example: no stored type with the client installed sets SAMSUNG and stores its type; a stored
     * type equal to that one is kept even if the client is missing; any other stored type is
     * replaced by SAMSUNG when the client is installed; with neither, the type stays as it was.
     */
    fun initializeHealthAccount() {
        synchronized(SHealthAccountManager::class.java) {
            val isSamsungAccountInstalled = SamsungAccountUtils.isInstalledSamsungAccountClient()
            val type: String? = StatePreferences.getStringValuePrivate(context, "pref_health_account_type")

            if (!TextUtils.isEmpty(type)) {
                if ("com.osp.app.signin" == type && !isSamsungAccountInstalled) {
                    LOG.e(AccountType.TAG, "Changed Samsung Account Type - com.osp.app.signin")
                }
                currentAccountType = AccountType.getAccountType(type)
                LOG.d(AccountType.TAG, "Initialized the account type: $type")
            }

            if ("com.osp.app.signin" == type) {
                currentAccountType = AccountType.getAccountType(type)
                LOG.d(AccountType.TAG, "Initialized the account type: $type")
            } else {
                if (isSamsungAccountInstalled) {
                    currentAccountType = AccountType.SAMSUNG
                    StatePreferences.updateStringValuePrivate(context, "pref_health_account_type", "com.osp.app.signin")
                }
                LOG.d(AccountType.TAG, "The default account type: $currentAccountType")
            }
        }
    }

    /**
     * Clears the cache, sets the signed-out flag and blanks both stored hashes; the in-memory
     * BasicAccountHandler.guidHash is left as it was.
     */
    override fun processAccountSignOut() {
        EventLog.logDebugWithEvent(context, AccountType.TAG, "processAccountSignOut")

        cache.clear()
        StatePreferences.updateBooleanValuePrivate(context, "pref_samsung_account_sign_out_status", true)
        StatePreferences.updateStringValuePrivate(context, "pref_health_account_hashed_id", null)
        StatePreferences.updateStringValuePrivate(context, "pref_samsung_account_guid_hash", "")
    }

    /**
     * Clearing the cache makes the next unforced lookup go to a token request.
     */
    override fun updateAccountSignIn(emailId: String?) {
        val emailIdHash = FingerPrintUtil.getHash(emailId)
        LOG.i(AccountType.TAG, "updateAccountSignIn : $emailIdHash")
        cache.clear()
        StatePreferences.updateStringValuePrivate(context, "pref_health_account_hashed_id", emailIdHash)
    }

    override fun getAccount(module: ModuleId, refresh: Boolean): Single<SamsungAccountInfo> {
        return rxSamsungAccountInfo(module, refresh)
                .doOnSuccess {
                    LOG.i(AccountType.TAG, "Succeeded to retrieve sa: $it for $module")
                }
    }
}
