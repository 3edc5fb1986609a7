package com.samsung.android.service.health.base.contract

import android.app.Activity

/**
 * For SamsungHealth app interaction with SamsungAccount
 */
interface AccountInteraction {
    /**
     * Show user a dialog to sign in to Samsung Account.
     * @param activity: Pass as calledActivity to receive onActivityResult() callback on activity.
     * @param reqId: Pass as requestedCode to receive onActivityResult() callback on activity.
     */
    fun requestSignIn(activity: Activity, reqId: Int)

    /**
     * Show user a dialog to check identity of user.
     * @param activity: Pass as calledActivity to receive onActivityResult() callback on activity.
     * @param reqId: Pass as requestedCode to receive onActivityResult() callback on activity.
     */
    fun requestVerification(activity: Activity, reqId: Int)

    /**
     * Show the account settings.
     * @param activity: Pass as calledActivity to receive onActivityResult() callback on activity.
     * @param reqId: Pass as requestedCode to receive onActivityResult() callback on activity.
     */
    fun showAccountSetting(activity: Activity, reqId: Int)
}
