/*
 * Shows one legal option as a row with a label and a checkbox, bound through
 * LegalOptionItemViewBinding. The constructor that takes an option key inflates the row and calls
 * initialize at once. The attribute constructors only inflate, so initialize must be called before
 * the row has a label, a key or a click action. initialize keeps the value in pendingChecked, and
 * onAttachedToWindow applies it once more and then clears it. Clicking the row asks the view model
 * to toggle the option by key and shows the returned value through setCheckBox, which also
 * rewrites the row's content description.
 */
package com.samsung.android.service.health.mobile.oobe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.samsung.android.service.health.R

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.LegalOptionItemViewBinding

class OobeOptionItemView : ConstraintLayout {

    private var optionKey: String = ""
    private var labelText: String = ""
    /**
     * Holds the checked value that is reapplied when the view is attached. It is null before
     * initialize and after it has been applied.
     */
    private var pendingChecked: Boolean? = null
    private val binding: LegalOptionItemViewBinding

    constructor(context: Context, optionKey: String, stringRes: Int, value: Boolean, consentViewModel: OobeLegalViewModelBase?) : super(context) {
        this.binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.legal_option_item_view, this, true)

        LOG.d(TAG, "OobeOptionItemView: " + optionKey + ": " + value)
        initialize(optionKey, stringRes, value, consentViewModel)
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        this.binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.legal_option_item_view, this, true)

        LOG.d(TAG, "OobeOptionItemView(with attrs)")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val checked: Boolean? = this.pendingChecked

        if (checked != null) {
            LOG.d(TAG, "onAttachedToWindow: " + this.optionKey + ": " + checked)
            setCheckBox(checked)
            this.pendingChecked = null
        }
    }

    fun initialize(
        key: String,
        labelRes: Int,
        isChecked: Boolean,
        viewModel: OobeLegalViewModelBase?
    ) {
        LOG.d(TAG, "initialize: " + this.optionKey + ", " + isChecked)
        this.optionKey = key
        this.pendingChecked = isChecked
        // labelText is set before the setCheckBox call below, because setCheckBox builds the
        // content description from it.
        this.labelText = context.getString(labelRes)

        this.binding.optionText.setText(this.labelText)
        setCheckBox(isChecked)

        // The listener reads optionKey at click time. With a null view model, a click changes
        // nothing.
        this.binding.optionLayout.setOnClickListener { viewModel?.let { setCheckBox(it.toggleOptionValue(optionKey)) } }
    }

    fun setCheckBox(isChecked: Boolean) {
        LOG.d(TAG, "setCheckBox: " + this.optionKey + ": " + isChecked)
        this.binding.optionCheckbox.setChecked(isChecked)

        // The description reads state, then label, then control type. For example, a checked row
        // labelled X is read as "<checked text>, X, <check box text>".
        val contentDescriptionBuilder = StringBuilder()
        if (isChecked) {
            contentDescriptionBuilder.append(context.getString(R.string.common_checked))
        } else {
            contentDescriptionBuilder.append(context.getString(R.string.common_not_checked))
        }

        contentDescriptionBuilder.append(", ").append(this.labelText)
            .append(", ")
            .append(context.getString(R.string.common_check_box))

        this.binding.optionLayout.setContentDescription(contentDescriptionBuilder.toString())
    }

    fun setItemGapVisibility(isVisible: Boolean) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden gap takes no space.
        if (isVisible) {
            this.binding.optionTopGapView.setVisibility(0)
        } else {
            this.binding.optionTopGapView.setVisibility(8)
        }
    }

    companion object {
        private const val TAG: String = "SHS#OobeOptionItemView"
    }
}
