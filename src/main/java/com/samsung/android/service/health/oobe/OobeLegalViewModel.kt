/*
 * Holds the legal consent options shown during first-run setup and turns the user's choices into
 * stored app state. The init block picks the options by country: China models get three
 * China-specific consents, step tracking and an "All" switch, and other models get only step
 * tracking. Each tap on a row goes through toggleOptionValue, which keeps the options' checked
 * flags and the allChecked LiveData in step. moveToNext then opens the permission screen or calls
 * completeOobeSteps, which stores every flag through AppStateHelper and hands control to
 * OobeManager.doneOobe before finishing the activity.
 */
package com.samsung.android.service.health.oobe

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.android.service.health.app.PermissionActivity
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.R

class OobeLegalViewModel(private val mContext: Context, private val mOobeManager: OobeManager): ViewModel() {
    data class LegalOption (
        val key: String,
        var isChecked: Boolean,
        val textResId: Int
    )

    /**
     * The list order is the display order that getOption indexes into, and its isChecked flags are
     * what completeOobeSteps stores.
     */
    private val mOptionList: ArrayList<LegalOption>
    private val mCountryCode: String = CSCUtils.getCountryCode(mContext)
    /**
     * Set only on China models, and the "ALL" key is never added to mOptionList. isAllOptionNeeded
     * and both "All" branches of toggleOptionValue test it for null.
     */
    private var mAllOptionKey: String? = null
    // "All" option state: 1 all unchecked, 2 all checked, 3 unchecked from all, 4 all checked one by one
    private val mAllCheckedLiveData = MutableLiveData<Int>(1)
    /**
     * Only agreeToChinaNetwork sets this. completeOobeSteps writes "china_use_network" only when
     * it is true, so a value stored earlier is never overwritten with false here.
     */
    private var mChinaNetworkUsed = false

    /**
     * Read-only view for observers. Every change is made with postValue, so observers get the new
     * value on the main thread rather than at the moment of the call.
     */
    val allChecked: LiveData<Int> = mAllCheckedLiveData

    init {
        LOG.d(TAG, "init block: $mCountryCode")
        if (CSCUtils.isChinaModel(mCountryCode)) {
            mOptionList = arrayListOf(
                LegalOption(
                    "china_collection_personal_info",
                    false,
                    R.string.legal_china_collection_personal_information_optional),
                LegalOption(
                    "china_collection_sensitive_info",
                    false,
                    R.string.legal_china_collection_sensitive_personal_information_optional),
                LegalOption(
                    "china_cross_border_transfer_info",
                    false,
                    R.string.legal_china_cross_border_transfer_personal_information_optional),
                LegalOption(
                    "track_activity",
                    false,
                    R.string.oobe_option_collection_step)
            )
            mAllOptionKey = OPTION_KEY_ALL
        } else {
            mOptionList = arrayListOf(
                LegalOption(
                    "track_activity",
                    false,
                    R.string.oobe_option_collection_step)
            )
        }
    }

    fun agreeToChinaNetwork() {
        mChinaNetworkUsed = true
    }

    fun completeOobeSteps(activity: Activity) {
        val logBuilder = StringBuilder("completeOobeSteps")
        if (mChinaNetworkUsed) {
            AppStateHelper.setBooleanValue(mContext, "china_use_network", mChinaNetworkUsed)
            logBuilder.append("[china_use_network: ${mChinaNetworkUsed}] ")
        }

        val valueMap = HashMap<String, Boolean>()
        for (option in mOptionList) {
            // Step tracking has its own setter. All other keys go into valueMap and are written
            // with a single setBooleanValues call after the loop.
            if (option.key == "track_activity") {
                AppStateHelper.setTrackActivityEnabled(mContext, option.isChecked)
            } else {
                valueMap[option.key] = option.isChecked
            }
            logBuilder.append("[${option.key}: ${option.isChecked}] ")
        }
        AppStateHelper.setBooleanValues(mContext, valueMap)

        LOG.d(TAG, logBuilder.toString())
        // doneOobe stores completion and starts the saved target intent. Finishing afterwards
        // removes the legal screen from the back stack.
        mOobeManager.doneOobe(activity)
        activity.finish()
    }

    fun getButtonTextResId(): Int {
        return if (CSCUtils.isChinaModel(mCountryCode))
            R.string.button_agree
        else {
            if (CSCUtils.isKoreaModel(mCountryCode))
                R.string.button_agree
            else
                R.string.button_continue
        }
    }

    fun getOptionSize(): Int {
        return mOptionList.size
    }

    /**
     * Returns null for an index out of range. For example, on a non-China model the list has size
     * 1, so index 1 gives null.
     */
    fun getOption(index: Int): LegalOption? {
        return if (index >= 0 && mOptionList.size > index) {
            mOptionList[index]
        } else {
            null
        }
    }

    /**
     * A result of -1 means there is no privacy notice text, and callers must check for it before
     * using it as a resource. Brazil and Korea use different strings, and only the Korea branch
     * logs.
     */
    fun getPnStringResId(): Int {
        return if (CSCUtils.isChinaModel(mCountryCode)) {
            LOG.d(TAG, "getPnStringRedId: china")
            R.string.legal_china_privacy_notice
        } else {
            if (CSCUtils.isBrazilModel(mCountryCode)) {
                R.string.oobe_privacy_notice_message
            } else {
                if (CSCUtils.isKoreaModel(mCountryCode)) {
                    LOG.d(TAG, "getPnStringRedId: Brazil or Korea")
                    R.string.oobe_privacy_notice_message_agree
                } else {
                    LOG.d(TAG, "getPnStringRedId: no PN message")
                    -1
                }
            }
        }
    }

    fun isAllOptionNeeded(): Boolean {
        return mAllOptionKey != null
    }

    fun isOobeNeeded(): Boolean {
        return mOobeManager.getState() == OOBEState.NEEDED
    }

    fun isChinaNetworkNeeded(): Boolean {
        return mOobeManager.isChinaNetworkNeeded
    }

    /**
     * With the permission granted, China models still open the permission page with isPreGranted
     * true, while other models finish setup at once. Without the permission, the page opens with
     * isPreGranted false.
     */
    fun moveToNext(activity: Activity, requestCode: Int) {
        if (PermissionActivity.checkActivityRecognitionPermission(activity)) {
            if (CSCUtils.isChinaModel(mCountryCode)) {
                moveToPermissionPage(activity, requestCode, true)
            } else {
                completeOobeSteps(activity)
            }
        } else {
            moveToPermissionPage(activity, requestCode, false)
        }
    }

    fun moveToPermissionPage(activity: Activity, requestCode: Int, isPreGranted: Boolean) {
        LOG.d(TAG, "moveToPermissionPage: isPreGranted: $isPreGranted")
        val intent = Intent(activity, OobePermissionActivity::class.java)
        intent.putExtra("is_pre_granted", isPreGranted)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * The URL comes from mContext, but the view is started from viewContext. If no app can open
     * the URL, the exception is logged and nothing else happens.
     */
    fun moveToPnPage(viewContext: Context) {
        val url = ServerContentsUrlHelper.getUrlForPn(mContext)
        LOG.d(TAG, "moveToPnPage: $url")
        try {
            viewContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            LOG.d(TAG, "ActivityNotFoundException : $e")
        }
    }

    /**
     * Returns the new checked state of the tapped option, or the new state of every option when
     * "All" is tapped. An unknown key changes nothing and returns false.
     */
    fun toggleOptionValue(optionKey: String): Boolean {
        var selectedChecked = false
        mAllOptionKey?.let { allOptionKey ->
            if (optionKey == allOptionKey) {
                val currentValue = mAllCheckedLiveData.value
                // States 1 and 3 (or null) count as "not all checked". Tapping "All" from those
                // states checks every option and posts 2. From 2 or 4 it unchecks every option and
                // posts 1.
                if (currentValue != 2 && currentValue != 4) {
                    selectedChecked = true
                    mAllCheckedLiveData.postValue(2)
                } else {
                    mAllCheckedLiveData.postValue(1)
                }
                LOG.d(TAG, "toggleOptionValue: All: $selectedChecked")

                for (option in mOptionList) {
                    option.isChecked = selectedChecked
                    LOG.d(TAG, "toggleOptionValue: $optionKey: $selectedChecked")
                }

                return selectedChecked
            }
        }

        // On non-China models mAllOptionKey is null, so only this loop runs.
        for (option in mOptionList) {
            if (option.key == optionKey) {
                selectedChecked = !option.isChecked
                option.isChecked = selectedChecked
                LOG.d(TAG, "toggleOptionValue: $optionKey: $selectedChecked")
            }
        }

        // For example, with three of four China options checked, checking the fourth posts 4.
        // Unchecking any option posts 3 so the "All" box clears.
        mAllOptionKey?.let { _ ->
            if (selectedChecked) {
                var checkAll = true
                for (option in mOptionList) {
                    if (!option.isChecked) {
                        checkAll = false
                        break
                    }
                }
                if (checkAll) {
                    LOG.d(TAG, "toggleOptionValue: check All option")
                    mAllCheckedLiveData.postValue(4)
                }
            } else {
                LOG.d(TAG, "toggleOptionValue: uncheck All option")
                mAllCheckedLiveData.postValue(3)
            }
        }

        return selectedChecked
    }

    companion object{
        private const val TAG = "SHS#OobeLegalViewModel"
        private const val OPTION_KEY_ALL = "ALL"
    }
}
