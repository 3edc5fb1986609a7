/*
 * Abstract database that exposes its SdkPolicyDao through policyDao, with the log tag
 * "SHS#SdkPolicyDatabase".
 */
package com.samsung.android.service.health.base.sdkpolicy.database

import unnamed.DatabaseBase
import unnamed.SdkPolicyDao

internal abstract class SdkPolicyDatabase : DatabaseBase() {
    abstract fun policyDao(): SdkPolicyDao

    companion object {
        val TAG = "SHS#" + SdkPolicyDatabase::class.java.simpleName
    }
}
