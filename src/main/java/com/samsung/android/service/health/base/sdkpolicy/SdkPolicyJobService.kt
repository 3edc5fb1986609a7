/*
 * Declares the policy job service, which holds an optional SdkPolicyManager, and a shared
 * PeriodicJobInfo for it.
 */
package com.samsung.android.service.health.base.sdkpolicy

import java.util.concurrent.TimeUnit
import unnamed.PeriodicJobInfo
import unnamed.SdkPolicyJobServiceBase
import unnamed.SdkPolicyManager

internal class SdkPolicyJobService : SdkPolicyJobServiceBase() {

    private var policyManager: SdkPolicyManager? = null

    companion object {
        private val TAG = "SHS#" + SdkPolicyJobService::class.java.simpleName
        /**
         * TimeUnit.DAYS.toMillis(1) gives 86,400,000 ms, paired with the tag
         * "SHS#SdkPolicyJobService".
         */
        val jobInfo = PeriodicJobInfo(
            TimeUnit.DAYS.toMillis(1),
            TAG
        )
    }
}
