package com.samsung.android.service.health.data.hsp

import android.content.Intent
import android.os.IBinder
import com.google.android.libraries.healthdata.data.ErrorStatus
import unnamed.HealthPlatformServiceBase
import unnamed.UnsupportedHealthDataService

internal class HealthPlatformService : HealthPlatformServiceBase() {
    private val bindAction = "com.samsung.android.service.health.data.hsp.BIND"

    private val binder = UnsupportedHealthDataService()

    /**
     * Only intents carrying bindAction get the binder. Any other action returns null, which
     * refuses the bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        return if (intent.action == bindAction) binder else null
    }

    companion object {
        val endOfServiceStatus =
            ErrorStatus(1111, "END_OF_SERVICE", null)
    }
}
