package com.samsung.android.service.health.mobile.oobe

import android.os.Bundle

import com.samsung.android.service.health.R

import unnamed.ColorHelper
import unnamed.DataBindingHelper
import unnamed.DotDrawables
import unnamed.IndexedAction
import unnamed.Logger
import unnamed.ReAgreementBinding
import unnamed.ReAgreementClickListener
import unnamed.ScreenActivity
import unnamed.ViewModelResolver

class OobeReAgreementActivity : ScreenActivity(2) {
    private lateinit var mBinding: ReAgreementBinding
    private lateinit var mViewModel: OobeReAgreementViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        mBinding = DataBindingHelper.setContentView(this, R.layout.oobe_reagreement_activity) as ReAgreementBinding
        mViewModel = ViewModelResolver(this).get(OobeReAgreementViewModel::class.java) as OobeReAgreementViewModel
        // When re-agreement is not needed, the activity finishes without building any UI.
        if (mViewModel.oobeManager.isReAgreementNeeded()) {
            Logger.debug(TAG, "onCreate: Re-agreement is needed.")
            mViewModel.setupLinks(this, mBinding.descriptionText)
            // Clears whatever the container holds before adding exactly one row per option item.
            mBinding.optionsContainer.removeAllViews()
            val optionItems = mViewModel.optionItems
            if (!optionItems.isEmpty()) {
                mBinding.divider.setVisibility(0)
                mBinding.divider.setBackground(
                    DotDrawables.create(
                        this,
                        ColorHelper.getColor(this, R.color.oobe_divider_dot_color)
                    )
                )
                mBinding.optionsContainer.setVisibility(0)
                // A gap is shown on every row after the first, so it separates rows and never sits
                // above the first one.
                for ((i, optionItem) in optionItems.withIndex()) {
                    val optionItemView = OobeOptionItemView(this, optionItem.key, optionItem.labelRes, optionItem.checked, mViewModel)
                    if (i > 0) {
                        optionItemView.setItemGapVisibility(true)
                    }
                    mBinding.optionsContainer.addView(optionItemView)
                }
            } else {
                // With no option items, the divider and container are GONE (8) and take no space.
                mBinding.divider.setVisibility(8)
                mBinding.optionsContainer.setVisibility(8)
            }
            val reAgreementBinding = mBinding
            reAgreementBinding.continueButton.setText(
                if ("CN".equals(mViewModel.countryCode, true)) getString(R.string.button_agree) else getString(R.string.button_continue)
            )
            mBinding.continueButton.setOnClickListener(ReAgreementClickListener(3, this))
            // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
            mViewModel.agreedLiveData.observe(this, IndexedAction(12, this))
            return
        }
        Logger.debug(TAG, "onCreate: Re-agreement is not needed. finish")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    companion object {
        private const val TAG: String = "SHS# OobeReAgreementActivity"
    }
}
