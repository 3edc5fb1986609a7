package com.samsung.android.service.health.mobile.oobe

import android.content.Context

import com.samsung.android.service.health.R

import unnamed.ConsentLogger
import unnamed.ConsentViewModel
import unnamed.LoggingProvider
import unnamed.Logger
import unnamed.OobeManager
import unnamed.OptionItem

class OobeReAgreementViewModel(context: Context?, mOobeManager: OobeManager, consentLogger: ConsentLogger, loggingProvider: LoggingProvider) : ConsentViewModel(context, consentLogger, loggingProvider) {
    val oobeManager: OobeManager

    override fun onCleared() {
        Logger.debug(TAG, "onCleared")
    }

    companion object {
        private const val TAG: String = "SHS#OobeReAgreementViewModel"
    }

    init {
        this.oobeManager = mOobeManager
        Logger.debug(TAG, "init block: " + this.countryCode)

        // For "TR" (any case), agreement starts false and one pre-checked option is added; other
        // countries start agreed with no options, which hides the option list in the activity.
        if ("TR".equals(this.countryCode, true)) {
            this.agreedLiveData.setValue(false)
            this.optionItems.add(OptionItem(
                "cross_border_transfer_info",
                R.string.legal_china_cross_border_transfer_personal_information, true))
        } else {
            this.agreedLiveData.setValue(true)
        }
    }
}
