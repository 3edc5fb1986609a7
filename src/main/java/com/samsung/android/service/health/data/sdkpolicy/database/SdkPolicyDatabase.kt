package com.samsung.android.service.health.data.sdkpolicy.database

import unnamed.BaseDatabase
import unnamed.SdkPolicyDao

abstract class SdkPolicyDatabase : BaseDatabase() {
    abstract fun sdkPolicyDao(): SdkPolicyDao
    companion object {
        val TAG:String = "SHS#" + "SdkPolicyDatabase"
    }
}
