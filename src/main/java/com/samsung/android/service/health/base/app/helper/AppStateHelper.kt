/*
 * Stores app state (OOBE completion, activity tracking, privacy notice version and consent flags)
 * in one private SharedPreferences file and derives permission checks from those values. Every
 * write goes through commitData, which retries a synchronous commit, and every read defaults to
 * false or 0, so a key that was never written counts as not granted. The network, data upload and
 * log upload checks all need OOBE to be completed first. On China models (per CSCUtils) the
 * china_* keys written through setBooleanValue(s) decide consent, while other models use the
 * sensitive health data key. Age checks go through ProfileUtils.isMinor with the device country
 * code.
 */
package com.samsung.android.service.health.base.app.helper

import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.schedulers.Schedulers

object AppStateHelper {
    private const val TAG = "SHS#AppStateHelper"

    private const val KEY_CHECKED_PRIVACY_NOTICE_VERSION = "checked_privacy_notice_version"
    private const val KEY_OOBE_COMPLETED = "oobe_completed"
    private const val KEY_TRACK_ACTIVITY = "track_activity"
    private const val PREF_NAME = "state_shared_pref"

    private const val KEY_CHINA_USE_NETWORK = "china_use_network"
    private const val KEY_CHINA_UNDER_AGE_CHECKED = "china_under_age_checked"
    private const val KEY_CHINA_COLLECTION_PERSONAL_INFO = "china_collection_personal_info"
    private const val KEY_CHINA_COLLECTION_SENSITIVE_INFO = "china_collection_sensitive_info"
    private const val KEY_CHINA_CROSS_BORDER_TRANSFER_INFO = "china_cross_border_transfer_info"
    private const val SENSITIVE_HEALTH_DATA_KEY = "sensitive_health_data"

    /**
     * Goes through applicationContext, so any Context passed in reaches the same preferences file.
     */
    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun clearData(context: Context) {
        // Clearing only happens when the feature manager reports developer mode; otherwise the
        // data is left in place and only a log line is written.
        if (FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode")) {
            LOG.e(TAG, "clearData")
            // clear() removes every key in this file, including the OOBE and consent flags, so
            // every check below then reads false.
            getSharedPreferences(context).edit().clear().commitData()
        } else {
            LOG.e(TAG, "clearData: turn ON Dev mode in feature manager")
        }
    }

    // Retries the commit up to five times
    private fun SharedPreferences.Editor.commitData(): Boolean {
        // The range 0..4 gives five commit attempts; commit() writes synchronously on the calling
        // thread, and false is returned only if all five attempts fail.
        for (i in 0..4) {
            if (commit()) {
                return true
            }
        }
        return false
    }

    //////////////////////////////// for OOBE
    fun isOobeCompleted(context: Context): Boolean {
        val value = getSharedPreferences(context).getBoolean(KEY_OOBE_COMPLETED, false)
        LOG.d(TAG, "isOobeCompleted: $value")
        return value
    }

    fun setOobeCompleted(context: Context, value: Boolean): Boolean {
        LOG.d(TAG, "setOobeCompleted: $value")
        val editor = getSharedPreferences(context).edit().putBoolean(KEY_OOBE_COMPLETED, value)
        // The trigger event is picked by the new value and fires whether or not the commit below
        // succeeds; the returned Boolean reflects only the commit.
        if (value) {
            TaskTrigger.trigger("oobe_completed")
                .subscribeOn(Schedulers.io())
                .subscribe()
        } else {
            TaskTrigger.trigger("oobe_incomplete")
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
        return editor.commitData()
    }

    fun setTrackActivityEnabled(context: Context, value: Boolean): Boolean {
        LOG.d(TAG, "setTrackActivityEnabled: $value")
        val editor = getSharedPreferences(context).edit().putBoolean(KEY_TRACK_ACTIVITY, value)
        return editor.commitData()
    }
    
    /////////////////////////// Check Consent from China Users
    fun setBooleanValue(context: Context, key: String, value: Boolean): Boolean {
        LOG.d(TAG, "setValue: $key: $value")
        val editor = getSharedPreferences(context).edit().putBoolean(key, value)
        return editor.commitData()
    }

    fun setBooleanValues(context: Context, valueMap: HashMap<String, Boolean>): Boolean {
        LOG.d(TAG, "setBooleanValues: ${valueMap.size}")
        val editor = getSharedPreferences(context).edit()
        // All keys go into one editor, so they are committed together; an empty map still commits
        // and returns that result.
        for ((key, value) in valueMap) {
            editor.putBoolean(key, value)
        }
        return editor.commitData()
    }

    fun getKeysForChinaUpSync(): List<String> {
            // A new ArrayList is built on each call, holding the five China consent keys that
            // isUserConsent and isAdult read.
            return arrayListOf(
                KEY_CHINA_USE_NETWORK,
                KEY_CHINA_UNDER_AGE_CHECKED,
                KEY_CHINA_COLLECTION_PERSONAL_INFO,
                KEY_CHINA_COLLECTION_SENSITIVE_INFO,
                KEY_CHINA_CROSS_BORDER_TRANSFER_INFO
            )
    }

    fun getBooleanValue(context: Context, key: String): Boolean {
        val value = getSharedPreferences(context).getBoolean(key, false)
        LOG.d(TAG, "getBooleanValue: $key: $value")
        return value
    }
    @JvmStatic
    fun isNetworkUseAllowed(context: Context): Boolean {
        // A non-China model needs only OOBE completion; a China model also needs china_use_network
        // to be true. For example, OOBE done on a China model with the key unset gives false.
        return isOobeCompleted(context) && (!CSCUtils.isChinaModel(context) || getBooleanValue(context, KEY_CHINA_USE_NETWORK))
    }

    /////////////////////////////// Sensitive Data Upload Check
    @JvmStatic
    fun isDataUploadAllowed(context: Context, profile: UserProfile): Boolean {
        // Short-circuits left to right, so when OOBE is incomplete neither consent nor age is
        // evaluated.
        return isOobeCompleted(context) && isUserConsent(context) && isAdult(context, profile)
    }

    fun isLogUploadAllowed(context: Context, profile: UserProfile): Boolean {
        // The stored version defaults to 0, so this passes once any positive version has been
        // saved through setCheckedPrivacyNoticeVersion.
        return isOobeCompleted(context) && isAdult(context, profile) && getCheckedPrivacyNoticeVersion(context) > 0
    }

    fun isUserConsent(context: Context): Boolean {
        if (CSCUtils.isChinaModel(context)) {
            // All four China keys must be true; the under-age key is not part of consent and is
            // read only by isAdult.
            return getBooleanValue(context, KEY_CHINA_USE_NETWORK)
                    && getBooleanValue(context, KEY_CHINA_COLLECTION_PERSONAL_INFO)
                    && getBooleanValue(context, KEY_CHINA_COLLECTION_SENSITIVE_INFO)
                    && getBooleanValue(context, KEY_CHINA_CROSS_BORDER_TRANSFER_INFO)
        }
        return getBooleanValue(context, SENSITIVE_HEALTH_DATA_KEY)
    }

    fun isAdult(context: Context, profile: UserProfile): Boolean {
        return if (CSCUtils.isChinaModel(context)) {
            // With no birth date on a China model, the stored under-age flag decides the result;
            // other models always use birthDateOrDefault.
            profile.getBirthDate()?.let {
                !ProfileUtils.isMinor(it, CSCUtils.getCountryCode(context))
            } ?: getBooleanValue(context, KEY_CHINA_UNDER_AGE_CHECKED)
        } else {
            !ProfileUtils.isMinor(profile.birthDateOrDefault, CSCUtils.getCountryCode(context))
        }
    }

    /////////////////////////// for Privacy Notice
    fun getCheckedPrivacyNoticeVersion(context: Context): Int {
        // Returns 0 when no version has ever been saved.
        val version = getSharedPreferences(context).getInt(KEY_CHECKED_PRIVACY_NOTICE_VERSION, 0)
        LOG.d(TAG, "getCheckedPrivacyNoticeVersion: $version")
        return version
    }

    fun setCheckedPrivacyNoticeVersion(context: Context, value: Int): Boolean {
        LOG.d(TAG, "setCheckedPrivacyNoticeVersion: $value")
        val editor = getSharedPreferences(context).edit()
            .putInt(KEY_CHECKED_PRIVACY_NOTICE_VERSION, value)
        return editor.commitData()
    }
}
