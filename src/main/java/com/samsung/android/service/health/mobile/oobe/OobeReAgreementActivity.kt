/*
 * Shows the re-agreement screen when the OOBE manager reports that one is needed, and closes at
 * once otherwise. When the screen is shown, the view model fills the notice link text and supplies
 * the options. Each option becomes an OobeOptionItemView that toggles its value through the same
 * view model. The bottom button's enabled state follows the view model's isButtonEnabled. Pressing
 * the button saves the options, logs consent for the notice, marks the re-agreement done and
 * finishes.
 */
package com.samsung.android.service.health.mobile.oobe

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.OobeReagreementActivityBinding
import com.samsung.android.service.health.widget.HDrawableDottedLine

class OobeReAgreementActivity : Hilt_OobeReAgreementActivity() {
    private lateinit var mBinding: OobeReagreementActivityBinding
    private lateinit var mViewModel: OobeReAgreementViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.oobe_reagreement_activity)
        mViewModel = ViewModelProvider(this).get(OobeReAgreementViewModel::class.java)
        if (mViewModel.oobeManager.isReAgreementNeeded()) {
            LOG.d(TAG, "onCreate: Re-agreement is needed.")
            mViewModel.initPnLinkTextView(this, mBinding.descriptionText)
            // The container is cleared so that it holds only the rows built from the current
            // options.
            mBinding.optionContainer.removeAllViews()
            val optionItems = mViewModel.options
            if (!optionItems.isEmpty()) {
                mBinding.optionDivider.setVisibility(0)
                mBinding.optionDivider.setBackground(
                    HDrawableDottedLine.getHorizontalDottedLine(
                        this,
                        ContextCompat.getColor(this, R.color.oobe_divider_dot_color)
                    )
                )
                mBinding.optionContainer.setVisibility(0)
                // Every row after the first shows its top gap. With three options, the first row
                // has no gap and the other two have one.
                for ((i, optionItem) in optionItems.withIndex()) {
                    val optionItemView = OobeOptionItemView(this, optionItem.key, optionItem.textResId, optionItem.isChecked, mViewModel)
                    if (i > 0) {
                        optionItemView.setItemGapVisibility(true)
                    }
                    mBinding.optionContainer.addView(optionItemView)
                }
            } else {
                // With no options, both the divider and the container are GONE and take no space.
                mBinding.optionDivider.setVisibility(8)
                mBinding.optionContainer.setVisibility(8)
            }
            val reAgreementBinding = mBinding
            // The country code is compared ignoring case, so both "cn" and "CN" show the agree
            // label.
            reAgreementBinding.bottomButton.setText(
                if ("CN".equals(mViewModel.mCountryCode, true)) getString(R.string.button_agree) else getString(R.string.button_continue)
            )
            // Continue stores the options and the notice's consent, then returns to the target.
            mBinding.bottomButton.setOnClickListener {
                mViewModel.saveOptionValues()
                mViewModel.addConsentLogForPN()
                mViewModel.oobeManager.doneReAgreement(this)
                finish()
            }
            // The observer is bound to this activity's lifecycle, so the button follows the value
            // only while the activity is active.
            mViewModel.isButtonEnabled.observe(this) { enabled -> mBinding.bottomButton.isEnabled = enabled }
            return
        }
        LOG.d(TAG, "onCreate: Re-agreement is not needed. finish")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    companion object {
        private const val TAG: String = "SHS# OobeReAgreementActivity"
    }
}
