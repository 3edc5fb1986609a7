/*
 * Records account identity in private preferences and announces to the health package when the
 * stored user id is first set or has changed. On every saveInfo the hashed id is also kept in
 * memory and persisted, whether or not a broadcast went out.
 */
package com.samsung.android.service.health.remote.account

import android.content.Context
import android.content.Intent

import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences

object BasicAccountHandler {
    var guidHash: String? = null

    @JvmStatic
    fun saveInfo(context: Context, info: SamsungAccountInfo) {
        // Example: nothing stored sends ADDED; stored id a with incoming id b sends CHANGED;
        // matching ids send nothing.
        val uid = StatePreferences.getStringValuePrivate(context, "pref_health_account_uid", null)
        when {
            uid == null -> {
                LOG.i(AccountType.TAG, "Added account info. Notify it.")
                updateAccountAndSendIntent(info, context, "com.samsung.android.service.action.SAMSUNG_ACCOUNT_ADDED")
            }
            info.userId != uid -> {
                LOG.i(AccountType.TAG, "Changed account info. Notify it.")
                updateAccountAndSendIntent(info, context, "com.samsung.android.service.action.SAMSUNG_ACCOUNT_CHANGED")
            }
            else -> Unit
        }
        guidHash = info.hashedUserId
        StatePreferences.updateStringValuePrivate(context, "pref_samsung_account_guid_hash", guidHash)
    }

    fun updateAccountAndSendIntent(info: SamsungAccountInfo, context: Context, intentAction: String) {
        // The new id is written before broadcasting, and isChangedUserID is true for both added
        // and changed actions.
        StatePreferences.updateStringValuePrivate(context, "pref_health_account_uid", info.userId)
        val intent = Intent(intentAction)
        intent.setPackage("com.samsung.android.service.health")
        intent.putExtra("accountInfoBundle", info.toBundle())
        intent.putExtra("isChangedUserID", true)
        context.sendBroadcast(intent)
    }
}
