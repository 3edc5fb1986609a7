/*
 * One tappable row for a legal option. It inflates its layout, shows the option text with a
 * checkbox, and on each click asks OobeLegalViewModel.toggleOptionValue for the option's new state
 * and mirrors it in the checkbox and accessibility text.
 */
package com.samsung.android.service.health.oobe

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobeOptionItemViewBinding

/**
 * The constructor takes extra arguments instead of the standard view constructors, so this view is
 * created in code and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class OobeOptionItemView(context: Context, optionKey: String, textRedId: Int, optionChecked: Boolean, viewModel: OobeLegalViewModel) : ConstraintLayout(context) {
    private val mBinding: OobeOptionItemViewBinding
    private var mOptionKey: String? = null
    private var mOptionText = ""

    companion object {
        private const val TAG = "SHS#OobeOptionItemView"
    }

    init {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.oobe_option_item_view, this, true)
        LOG.d(TAG, "OobeOptionItemView: $optionKey: $optionChecked: $this")

        mOptionKey = optionKey
        initView(context.getString(textRedId), optionChecked)
        setOnClickListener { _ ->
            mOptionKey?.let {
                LOG.d(TAG, "onClick: $it")
                val optionChecked = viewModel.toggleOptionValue(it)
                setCheckBox(optionChecked)
            }
        }
    }

    /**
     * mOptionText must be set before setCheckBox, because setCheckBox builds the content
     * description from it.
     */
    fun initView(optionText: String, optionChecked: Boolean) {
        mOptionText = optionText

        mBinding.oobeOptionText.text = mOptionText
        setCheckBox(optionChecked)
    }

    /**
     * The content description joins three strings with commas: the checked or not-checked string,
     * the option text, and the checkbox string. Screen readers then announce the state, the label
     * and the control type.
     */
    fun setCheckBox(isChecked: Boolean) {
        mBinding.oobeOptionCheckbox.isChecked = isChecked
        val builder = StringBuilder()
        if (isChecked) {
            builder.append(context.getString(R.string.common_checked))
        } else {
            builder.append(context.getString(R.string.common_not_checked))
        }
        builder.append(", ")
            .append(mOptionText)
            .append(", ")
            .append(context.getString(R.string.common_check_box))
        contentDescription = builder.toString()
    }
}
