/*
 * Keeps the legal step's state and drives its end. The option list built at start sets the
 * button's enabled state. Toggling a single item or the China "All" row updates the checks, the
 * button and the All state the screen observes. moveToNext chooses between the permission screen
 * and finishing at once. completeOobeSteps runs either from there or from the activity after the
 * permission screen returns OK.
 */
package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.service.health.app.PermissionActivity
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R

/**
 * OOBE legal step: the region's options (China's three consents with an "All" row, Turkey's
 * cross-border transfer), the permission step, then the stored choices and OobeManager.doneOobe.
 */
class OobeLegalViewModel(
    private val context: Context,
    val mOobeManager: OobeManager,
    consentLogger: ConsentLogger,
    loggingProvider: SamsungAnalyticsProvider
) : OobeLegalViewModelBase(context, consentLogger, loggingProvider) {

    /**
     * Set by the activity from the network screen's answer; completeOobeSteps stores it as
     * "china_use_network" only when it is true.
     */
    var alreadyAgreed = false

    val countryCode: String
        get() = mCountryCode

    // "All" row: 0 unchecked by an item, 1 checked by the items, 2 unchecked from All, 3 checked from All
    private val mAllOptionState = MutableLiveData<Int>()

    /**
     * A China code adds three options, a Turkey code one and any other code none, which leaves the
     * button enabled because none() is true on an empty list.
     */
    init {
        LOG.d(TAG, "init block: $countryCode")
        if (CSCUtils.isChinaModel(mCountryCode)) {
            mOptionList.add(LegalOption("china_collection_personal_info", R.string.legal_china_collection_personal_information_optional, true))
            mOptionList.add(LegalOption("china_collection_sensitive_info", R.string.legal_china_collection_sensitive_personal_information_optional, false))
            mOptionList.add(LegalOption("china_cross_border_transfer_info", R.string.legal_china_cross_border_transfer_personal_information_optional, false))
        } else if (CSCUtils.isTurkeyModel(mCountryCode)) {
            mOptionList.add(LegalOption("cross_border_transfer_info", R.string.legal_china_cross_border_transfer_personal_information, true))
        }
        // The button waits for the mandatory options.
        isButtonEnabled.value = mOptionList.none { it.isMandatory }
    }

    /** The legal content stays hidden while the China network consent is pending. */
    fun isViewVisible(): Boolean = !mOobeManager.isChinaNetworkNeeded() || alreadyAgreed

    /**
     * Both the cancel button and the All row are offered only on China models.
     */
    fun isCancelButtonNeeded(): Boolean = CSCUtils.isChinaModel(mCountryCode)

    fun isAllOptionSupported(): Boolean = CSCUtils.isChinaModel(mCountryCode)

    fun isAllOptionChecked(): Boolean = mOptionList.all { it.isChecked }

    fun getAllOptionState(): LiveData<Int> = mAllOptionState

    override fun toggleOptionValue(optionKey: String): Boolean {
        if (optionKey == "all") {
            // All flips the options as a group: if any option is unchecked, every option becomes
            // checked; otherwise every option is cleared.
            val checked = !isAllOptionChecked()
            mOptionList.forEach { it.isChecked = checked }
            LOG.d(TAG, "toggleOptionValue: All: $checked")
            mAllOptionState.value = if (checked) 3 else 2
            // The button follows only the mandatory options, so clearing All disables it whenever
            // at least one option is mandatory.
            isButtonEnabled.value = mOptionList.filter { it.isMandatory }.all { it.isChecked }
            return checked
        }
        // The base class toggles a single item; on China models the All state then follows the
        // items, so checking the last unchecked option of three gives 1.
        val checked = super.toggleOptionValue(optionKey)
        if (isAllOptionSupported()) {
            mAllOptionState.value = if (isAllOptionChecked()) 1 else 0
        }
        return checked
    }

    /**
     * Without the activity recognition permission, the permission screen opens with isPreGranted
     * false. With it, a China model still opens that screen, with true, while every other model
     * finishes at once.
     */
    fun moveToNext(activity: Activity) {
        if (PermissionActivity.checkActivityRecognitionPermission(activity)) {
            if (CSCUtils.isChinaModel(mCountryCode)) {
                moveToPermissionPage(activity, true)
            } else {
                completeOobeSteps(activity)
            }
        } else {
            moveToPermissionPage(activity, false)
        }
    }

    /**
     * The answer returns to the activity under REQUEST_CODE_SYSTEM_PERMISSION, and only RESULT_OK
     * leads on to completeOobeSteps.
     */
    fun moveToPermissionPage(activity: Activity, isPreGranted: Boolean) {
        LOG.d(TAG, "moveToPermissionPage: isPreGranted: $isPreGranted")
        val intent = Intent(activity, OobePermissionActivity::class.java)
        intent.putExtra("is_pre_granted", isPreGranted)
        intent.putExtra("is_china", CSCUtils.isChinaModel(mCountryCode))
        activity.startActivityForResult(intent, REQUEST_CODE_SYSTEM_PERMISSION)
    }

    /**
     * Values must be stored before doneOobe(), which re-reads "china_use_network": on a China
     * model the completion broadcast is sent only if that flag is already true.
     */
    fun completeOobeSteps(activity: Activity) {
        // A false alreadyAgreed writes nothing, so any value stored earlier is left unchanged.
        if (alreadyAgreed) {
            AppStateHelper.setBooleanValue(context, "china_use_network", true)
        }
        saveOptionValues()
        addConsentLogForPN()
        mOobeManager.doneOobe(activity)
        // Closes the given activity once doneOobe returns, whether the call came from moveToNext
        // or from the activity's result handler.
        activity.finish()
        LOG.d(TAG, "completeOobeSteps: finish")
    }

    override fun onCleared() {
        LOG.d(TAG, "onCleared")
    }

    companion object {
        private const val TAG = "SHS#OobeLegalViewModel"
        const val REQUEST_CODE_SYSTEM_PERMISSION = 10002
    }
}
