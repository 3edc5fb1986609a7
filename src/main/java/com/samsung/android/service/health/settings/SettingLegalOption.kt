/*
 * Shows a titled switch row for one stored consent key and records certain changes to it. getView
 * loads the stored boolean into mIsAgree and the switch, then makes a tap anywhere on the row call
 * toggleState. toggleState flips the flag, updates the switch, stores the value, logs a consent
 * record for three specific keys and refreshes the spoken description. getView must run before
 * toggleState or setAccessibility, because both use the lateinit binding.
 */
package com.samsung.android.service.health.settings

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsMainItemLayoutBinding
import com.samsung.android.service.health.settings.utils.SettingUtils

class SettingLegalOption(private val mTitle: String, private val mKey: String, private val consentLogger: ConsentLogger)
    : Setting {

    private lateinit var mBinding: HomeSettingsMainItemLayoutBinding
    /**
     * Kept across getView calls, so with an empty key a rebuilt view shows the last in-memory
     * value instead of a stored one.
     */
    private var mIsAgree = false

    override val type: SettingType
        get() = SettingType.ITEM

    override fun getView(activity: BaseActivity): View {
        mBinding = HomeSettingsMainItemLayoutBinding.inflate(activity.layoutInflater)

        if (!TextUtils.isEmpty(mTitle)) {
            mBinding.title.text = mTitle
        }

        mBinding.subText.visibility = View.GONE

        if (!TextUtils.isEmpty(mKey)) {
            mIsAgree = AppStateHelper.getBooleanValue(activity.applicationContext, mKey)
        }
        mBinding.switchView.isChecked = mIsAgree

        // The listener sits on the whole item group, so a tap anywhere on the row toggles the
        // state.
        mBinding.itemGroup.setOnClickListener { v: View ->
            LOG.d(TAG, "OnClick: $mKey")
            toggleState(v.context)
        }

        setAccessibility(activity, mIsAgree)
        return mBinding.root
    }

    override fun clear() {
        LOG.d(TAG, "clear: $mKey")
    }

    override fun isSupported(context: Context): Boolean {
        return true
    }

    fun toggleState(context: Context) {
        mIsAgree = !mIsAgree
        LOG.d(TAG, "toggleState: $mKey: $mIsAgree")

        mBinding.switchView.isChecked = mIsAgree
        // With an empty key a toggle changes only the in-memory flag and the switch; nothing is
        // stored or recorded.
        if (!TextUtils.isEmpty(mKey)) {
            AppStateHelper.setBooleanValue(context.applicationContext, mKey, mIsAgree)
            // Any other non-empty key is stored but not sent to consentLogger. For the three
            // listed keys the last argument is 1 after agreeing and 0 after withdrawing.
            if (mKey == "china_collection_personal_info") {
                consentLogger.record(context.packageName,
                    "oobe.cn.general_data",
                    "1", if (mIsAgree) 1 else 0)

            } else if (mKey == "china_cross_border_transfer_info") {
                consentLogger.record(context.packageName,
                    "oobe.cn.cross_border",
                    "1", if (mIsAgree) 1 else 0)

            } else if (mKey == "china_collection_sensitive_info") {
                consentLogger.record(context.packageName,
                    "oobe.cn.sensitive_data",
                    "1", if (mIsAgree) 1 else 0)
            }
        }

        // Rebuilt after every toggle so the spoken on/off state matches the switch.
        setAccessibility(context, mIsAgree)
    }

    fun setAccessibility(context: Context, isCheck: Boolean) {
        // Produces the on/off word from SettingUtils, then the title, then the switch label,
        // joined by ", "; for example, a checked row titled "Terms" reads as that on-word, ",
        // Terms, " and the common_switch text.
        val contentDescription = StringBuilder(SettingUtils.convertTrueFalseToOnOff(context, isCheck))
        contentDescription.append(", ")
            .append(mTitle)
            .append(", ")
            .append(context.getString(R.string.common_switch))

        mBinding.itemGroup.contentDescription = contentDescription.toString()
    }

    companion object {
        private const val TAG = "SHS#SettingLegalOption"
    }
}
