/*
 * Opens account screens from an activity. The account click sends a signed-in user to the account
 * settings and anyone else to sign-in, each under its own request code, and an
 * ActivityNotFoundException there is only logged. A separate method starts the account sync
 * settings by intent action and has no such catch.
 */
package com.samsung.android.service.health.settings.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.util.LOG

object HomeAccountHelper {
    const val TAG = "SHS#Settings.HomeAccountHelper"

    fun onClickOfAccount(
        activity: Activity,
        mAccountProvider: AccountProvider,
        mAccountInteraction: AccountInteraction
    ) {
        this.startAccount(activity, mAccountProvider, mAccountInteraction)
    }

    fun startAccountSyncActivity(activity: Activity) {
        val intent = Intent()
        intent.action = "com.samsung.android.service.health.intent.action.SETTINGS_ACCOUNT"
        // If that screen is already in the task, the activities above it are closed and it gets
        // this intent instead of a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("parent_activity", Intent(activity, activity.javaClass))
        activity.startActivity(intent)
    }

    fun startAccount(
        activity: Activity,
        mAccountProvider: AccountProvider,
        mAccountInteraction: AccountInteraction
    ) {
        LOG.d(TAG, "startAccount()")
        if (mAccountProvider.isSignedIn) {
            LOG.d(TAG, "startAccount() Samsung Account already signedIn")
            try {
                // Request code 101 here versus 100 for sign-in keeps the two results apart.
                mAccountInteraction.showAccountSetting(activity, 101)
            } catch (e: ActivityNotFoundException) {
                LOG.d(TAG, "exception : $e")
            }
        } else {
            LOG.d(TAG, "startAccount() signIn Samsung Account")
            try {
                mAccountInteraction.requestSignIn(activity, 100)
            } catch (e: ActivityNotFoundException) {
                LOG.d(TAG, "exception : $e")
            }
        }
    }
}
