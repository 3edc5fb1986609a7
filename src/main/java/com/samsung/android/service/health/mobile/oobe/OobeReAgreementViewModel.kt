/*
 * Extends the legal view model with the OOBE manager that the re-agreement screen uses, and sets
 * up country-specific state at creation. For country code TR, matched ignoring case, the bottom
 * button starts disabled and a checked cross_border_transfer_info option is added to mOptionList.
 * For any other code, the button starts enabled.
 */
package com.samsung.android.service.health.mobile.oobe

import android.content.Context

import com.samsung.android.service.health.R

import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG

class OobeReAgreementViewModel(context: Context, mOobeManager: OobeManager, consentLogger: ConsentLogger, loggingProvider: SamsungAnalyticsProvider) : OobeLegalViewModelBase(context, consentLogger, loggingProvider) {
    /**
     * Exposed so that the activity can check whether a re-agreement is needed and mark it done.
     */
    val oobeManager: OobeManager

    override fun onCleared() {
        LOG.d(TAG, "onCleared")
    }

    companion object {
        private const val TAG: String = "SHS#OobeReAgreementViewModel"
    }

    init {
        this.oobeManager = mOobeManager
        LOG.d(TAG, "init block: " + this.mCountryCode)

        if ("TR".equals(this.mCountryCode, true)) {
            this.isButtonEnabled.setValue(false)
            this.mOptionList.add(LegalOption(
                "cross_border_transfer_info",
                R.string.legal_china_cross_border_transfer_personal_information, true))
        } else {
            this.isButtonEnabled.setValue(true)
        }
    }
}
