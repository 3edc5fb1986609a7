/*
 * Persists privacy-server state in a private SharedPreferences file: the registered account id,
 * the server-assigned user id, the restriction flag and the time of the last launch report. Every
 * write goes through commitData, which retries the synchronous commit, and reads fall back to
 * null, false or 0 when nothing is stored. UserPrivacyServerRequester writes the registration and
 * restriction state here after successful server responses.
 */
package com.samsung.android.service.health.datacontrol.privacy

import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HLocalTime

object UserPrivacyStateHelper {

    /**
     * Calls commit() at most five times (retry 0 through 4) and stops at the first success. It
     * returns false only when every attempt failed, and callers then only log.
     */
    private fun commitData(editor: SharedPreferences.Editor): Boolean {
        var result = false
        for (retry in 0..4) {
            if (editor.commit()) {
                result = true
                break
            }
        }
        return result
    }

    fun getSharedPref(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("user_privacy_server_shared_pref", 0)
    }

    fun getLatestLaunchTime(context: Context): Long {
        val pref = getSharedPref(context)
        return pref.getLong("last_launch_time", 0)
    }

    fun getRegisteredSaUserId(context: Context): String? {
        val pref = getSharedPref(context)
        return pref.getString("registered_sa_user_id", null)
    }

    fun setRegisteredSaUserId(context: Context, saUserId: String, serverId: Int) {
        LOG.d("SHS#UserPrivacyStateHelper", "setRegisteredUserId: $saUserId, $serverId")
        // Both ids go into one editor, so a successful commit stores them together.
        val editor = getSharedPref(context).edit()
        editor.putString("registered_sa_user_id", saUserId)
        editor.putInt("privacy_server_user_id", serverId)
        if (!commitData(editor)) {
            LOG.d("SHS#UserPrivacyStateHelper", "setRegisteredSaUserId: fail to commit data")
        }
    }

    fun setRestrictionState(context: Context, isRestricted: Boolean, time: Long) {
        LOG.i("SHS#UserPrivacyStateHelper", "setRestrictionState: " +
                "isRestricted: $isRestricted, time: ${HLocalTime.toStringForLog(time)}")

        val editor = getSharedPref(context).edit()
        editor.putBoolean("is_restricted", isRestricted)
        editor.putLong("last_launch_time", time)
        if (!commitData(editor)) {
            LOG.e("SHS#UserPrivacyStateHelper", "setRestrictionState: fail to commit data")
        }
    }

    fun isRegisteredUser(context: Context, saUserId: String): Boolean {
        // Uses Kotlin's nullable String equals, so when no id is stored the result is false rather
        // than an exception.
        return getRegisteredSaUserId(context).equals(saUserId)
    }

    fun isRestricted(context: Context): Boolean {
        return getSharedPref(context).getBoolean("is_restricted", false)
    }

    fun resetUser(context: Context) {
        // clear() drops every key in this file, so all getters return their defaults after a
        // successful commit.
        val editor = getSharedPref(context).edit().clear()
        if (commitData(editor)) {
            LOG.i("SHS#UserPrivacyStateHelper", "resetUser: success!")
        } else {
            LOG.i("SHS#UserPrivacyStateHelper", "resetUser: fail!")
        }
    }

}
