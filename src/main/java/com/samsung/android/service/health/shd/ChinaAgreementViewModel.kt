/*
 * Holds the agreement screen's dependencies and per-key check states in a ViewModel, so they
 * outlive activity recreation. The constructor fills checkStates from the state_shared_pref
 * preferences for five keys in a fixed order, defaulting to false; rows change it through
 * setChecked and the agree button reads it. getLegalTextResId maps four of those keys to their
 * legal text and returns -1 for anything else.
 */
package com.samsung.android.service.health.shd

import android.content.Context
import com.samsung.android.service.health.R
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.settings.utils.HomeSyncNowHelper

class ChinaAgreementViewModel : ViewModel {
    val context: Context
    val dataBackup: DataBackup
    val userProfileHelper: UserProfile
    val consentLogger: ConsentLogger
    val userPrivacyChecker: UserPrivacyChecker
    /**
     * Insertion order follows the key list in the constructor; onCleared empties it.
     */
    val checkStates: MutableMap<String, Boolean>
    /**
     * Assigned by the activity's agree handler right before it reads dataBackup through it.
     */
    lateinit var homeSyncNowHelper: HomeSyncNowHelper

    constructor(
            context: Context,
            dataBackup: DataBackup,
            userProfileHelper: UserProfile,
            consentLogger: ConsentLogger,
            userPrivacyChecker: UserPrivacyChecker
    ) : super() {
        checkStates = LinkedHashMap()
        this.context = context
        this.dataBackup = dataBackup
        this.userProfileHelper = userProfileHelper
        this.consentLogger = consentLogger
        this.userPrivacyChecker = userPrivacyChecker
        for (key: String in listOf<String>("china_use_network", "china_under_age_checked", "china_collection_personal_info", "china_collection_sensitive_info", "china_cross_border_transfer_info")) {
            val sharedPreferences = this.context.applicationContext.getSharedPreferences("state_shared_pref", Context.MODE_PRIVATE)
            val value: Boolean = sharedPreferences.getBoolean(key, false)
            LOG.d("SHS#AppStateHelper", "getBooleanValue: $key: $value")
            checkStates.put(key, value)
        }
    }

    /**
     * A row's check box changed: its state is kept until the agree button stores them all.
     */
    fun setChecked(key: String, checked: Boolean) {
        // A key outside the five loaded ones is added as a new entry.
        checkStates[key] = checked
    }

    override fun onCleared() {
        checkStates.clear()
    }


    companion object {
        @JvmStatic
        fun getLegalTextResId(key: String): Int {
            // -1 marks keys without legal text, such as china_use_network; the activity adds no
            // row for them.
            return when (key) {
                "china_under_age_checked" -> R.string.legal_china_age
                "china_collection_personal_info" -> R.string.legal_china_collection_personal_information
                "china_collection_sensitive_info" -> R.string.legal_china_collection_sensitive_personal_information
                "china_cross_border_transfer_info" -> R.string.legal_china_cross_border_transfer_personal_information
                else -> -1
            }
        }
    }



}
