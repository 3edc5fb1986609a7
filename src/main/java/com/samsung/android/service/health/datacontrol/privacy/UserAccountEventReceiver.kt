/*
 * Listens for account added or changed broadcasts. It reads the user id, access token and API
 * server URL from the intent's accountInfoBundle and passes them to
 * UserPrivacyChecker.registerUser. A broadcast with any other action, or with a missing or empty
 * value, is only logged.
 */
package com.samsung.android.service.health.datacontrol.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.util.LOG

class UserAccountEventReceiver : Hilt_UserAccountEventReceiver() {
    lateinit var userChecker: UserPrivacyChecker
    override fun onReceive(context:Context, intent:Intent) {
        // The Hilt base class injects userChecker during onReceive, so this call must come first,
        // or reading the lateinit property would throw.
        super.onReceive(context, intent)
        val tag:String = "SHS#" + "UserAccountEventReceiver"
        val str:String? = intent.getAction()
        if ("com.samsung.android.service.action.SAMSUNG_ACCOUNT_ADDED" == str || "com.samsung.android.service.action.SAMSUNG_ACCOUNT_CHANGED" == str) {
            LOG.d(tag, "onReceive :" + str)
            val extras:Bundle? = intent.getBundleExtra("accountInfoBundle")
            val userId:String? = if (extras != null) extras.getString("user_id") else null
            val accessToken:String? = if (extras != null) extras.getString("access_token") else null
            val apiServerUrl:String? = if (extras != null) extras.getString("api_server_url") else null
            // All three values must be non-null and non-empty. A missing bundle makes every value
            // null, so it takes this branch.
            if (userId == null || userId.length == 0 || accessToken == null || accessToken.length == 0 || apiServerUrl == null || apiServerUrl.length == 0) {
                // The token is printed only when it is null or empty; otherwise it shows as
                // "<hidden>".
                LOG.d(tag, "onReceive: invalid SaInfo: $userId, ${if (accessToken.isNullOrEmpty()) accessToken else "<hidden>"}, $apiServerUrl")
            } else {
                LOG.d(tag, "onReceive: SA account is changed. " + userId)
                // The manager checks that the network may be used and registers a user it does not know yet.
                this.userChecker.registerUser(userId, accessToken, apiServerUrl)
            }
        }

        LOG.d(tag, "onReceive: end")
    }
}
