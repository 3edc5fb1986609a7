/*
 * Builds a settings-list section divider whose look depends on the group name given at
 * construction. An empty name shows a divider without text, and any other name shows it as a label
 * that is also set as the divider's accessibility description.
 */
package com.samsung.android.service.health.settings

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsMainGroupLayoutBinding

class GroupDivider(private val mGroupName: String) : Setting {
    private lateinit var mBinding: HomeSettingsMainGroupLayoutBinding

    override val type: SettingType
        get() = SettingType.GROUP_DIVIDER

    /**
     * Each call inflates a new binding and overwrites mBinding, so only the most recently returned
     * view is held.
     */
    override fun getView(activity: BaseActivity): View {
        mBinding = HomeSettingsMainGroupLayoutBinding.inflate(activity.layoutInflater)

        // For example, "" shows noTextGroupDivider and hides the label, while "General" hides the
        // plain divider and shows "General".
        if (TextUtils.isEmpty(mGroupName)) {
            mBinding.noTextGroupDivider.visibility = View.VISIBLE
            mBinding.groupNameText.visibility = View.GONE
        } else {
            mBinding.noTextGroupDivider.visibility = View.GONE
            mBinding.groupNameText.visibility = View.VISIBLE
            mBinding.groupNameText.text = mGroupName
            // The content description is set only in this branch, so an unnamed divider keeps the
            // layout's default.
            mBinding.groupDivider.contentDescription = mGroupName
        }
        return mBinding.root
    }

    /**
     * Holds no listeners or state beyond the binding, so there is nothing to release.
     */
    override fun clear() {

    }

    override fun isSupported(context: Context): Boolean {
        return true
    }
}
