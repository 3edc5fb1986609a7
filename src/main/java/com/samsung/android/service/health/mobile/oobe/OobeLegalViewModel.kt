package com.samsung.android.service.health.mobile.oobe

import android.content.Context
import unnamed.Logger
import unnamed.OobeBaseViewModel
import unnamed.OobeManager

class OobeLegalViewModel(
    private val context: Context?,
    val mOobeManager: OobeManager
) : OobeBaseViewModel(context) {

    /**
     * Set by OobeLegalActivity's result handling. While true, the activity does not reopen the
     * network consent screen.
     */
    var alreadyAgreed = false

    init {
        Logger.debug(TAG, "init block: $countryCode")
    }

    override fun onCleared() {
        Logger.debug(TAG, "onCleared")
    }

    companion object {
        private const val TAG = "SHS#OobeLegalViewModel"
    }
}
