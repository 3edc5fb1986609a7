/*
 * Implements AccountInteraction by opening screens of the account app for a result: sign-in,
 * account settings and password verification. Each method starts an intent pinned to that app with
 * the caller's reqId, so any answer comes back to the activity's onActivityResult under that id.
 * If no activity handles the intent, the ActivityNotFoundException is logged and swallowed, and
 * the caller receives no result.
 */
package com.samsung.android.service.health.base.samsungaccount

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.util.LOG

class SamsungAccountRequest: AccountInteraction {

    override fun requestSignIn(activity: Activity, reqId: Int) {
        try {
            LOG.i(TAG, "Send Intent for Samsung Account")
            activity.startActivityForResult(signInPopupIntent, reqId)
        } catch (anfe: ActivityNotFoundException) {
            LOG.e(TAG, "Fail to connect Samsung account")
        }
    }

    override fun showAccountSetting(activity: Activity, reqId: Int) {
        try {
            activity.startActivityForResult(settingIntent, reqId)
        } catch (e: ActivityNotFoundException) {
            LOG.e(TAG, "No Samsung Account profile activity")
        }
    }

    override fun requestVerification(activity: Activity, reqId: Int) {
        try {
            activity.startActivityForResult(accountPasswordVerifyIntent, reqId)
            LOG.d(TAG, "Check samsung account password")
        } catch (e: ActivityNotFoundException) {
            LOG.e(TAG, "Activity is not found")
        }
    }

    companion object {
        private val TAG = LOG.makeTag("SamsungAccountRequest")

        // Screens of the account app (package = account type) that answer each request
        private val signInPopupIntent: Intent
            get() = accountAppIntent("SIGN_IN")
        private val settingIntent: Intent
            get() = accountAppIntent("ACCOUNT_SETTING")
        private val accountPasswordVerifyIntent: Intent
            get() = accountAppIntent("VERIFY_PASSWORD")

        /**
         * Builds the action from the account type, ".action." and the request, e.g. "SIGN_IN"
         * gives <account type>.action.SIGN_IN. It sets the package to that same account type so
         * only that app can answer. Because the getters call it, each access returns a new Intent.
         */
        private fun accountAppIntent(request: String) = Intent("${SamsungAccountConstants.getDefaultAccountType()}.action.$request")
            .setPackage(SamsungAccountConstants.getDefaultAccountType())
    }
}
