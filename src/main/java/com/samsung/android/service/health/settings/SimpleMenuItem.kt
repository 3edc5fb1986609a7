/*
 * A settings row that shows one title and opens a fixed Intent when tapped. getView inflates a new
 * binding on each call and makes the whole row start the stored Intent. isSupported always returns
 * true, so updateFinalSettingsList always keeps this row.
 */
package com.samsung.android.service.health.settings

import android.content.Context
import android.content.Intent
import android.view.View

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsSimpleItemBinding

class SimpleMenuItem constructor(
    private val mItemTitle: String,
    private val mNextViewIntent: Intent
) : Setting {
    /**
     * This is set only by getView, so reading it before the first getView call throws.
     */
    lateinit var binding: HomeSettingsSimpleItemBinding

    override fun getView(activity: BaseActivity): View {
        binding = HomeSettingsSimpleItemBinding.inflate(activity.layoutInflater)
        binding.title.text = mItemTitle
        // The title is also used as the accessibility description of the clickable row.
        binding.itemGroup.contentDescription = mItemTitle
        binding.itemGroup.setOnClickListener { view ->
            LOG.d(TAG, "onClick: $mItemTitle")
            view.context.startActivity(mNextViewIntent)
        }
        LOG.d(TAG, "getView: $mItemTitle")
        return binding.root
    }

    override fun isSupported(context: Context): Boolean {
        return true
    }

    override fun clear() {
        LOG.d(TAG, "clear ")
    }

    companion object {
        private const val TAG = "SHS#Settings.SimpleMenuItem"
    }
}
