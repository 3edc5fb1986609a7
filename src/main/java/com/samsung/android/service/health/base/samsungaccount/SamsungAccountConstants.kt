package com.samsung.android.service.health.base.samsungaccount

object SamsungAccountConstants {

    /**
     * Android account type that identifies the Samsung account on the device.
     */
    @JvmStatic
    fun getDefaultAccountType(): String {
        return "com.osp.app.signin"
    }

    @JvmStatic
    fun clientSecret() : String {
        return ""
    }

}
