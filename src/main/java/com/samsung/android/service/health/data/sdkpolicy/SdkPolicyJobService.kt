/*
 * Runs a periodic background job that refreshes the SDK policy through SdkPolicyManager. The
 * companion's jobInfo is both the value of requester and what getJobRequester returns. Each run is
 * bounded by a timeout and a retry.
 */
package com.samsung.android.service.health.data.sdkpolicy

import com.samsung.android.service.health.data.util.PeriodicJobRequestHelper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SdkPolicyJobService : Hilt_SdkPolicyJobService() {
    override val requester: PeriodicJobRequestHelper
        get() = SdkPolicyJobService.jobInfo
    /**
     * This must be set before job() runs, otherwise reading the lateinit property throws.
     */
    lateinit var sdkPolicyManager: SdkPolicyManager

    /**
     * Each attempt may take up to 3 minutes and retry resubscribes after any error, so one run
     * makes at most 3 attempts and lasts about 9 minutes.
     */
    override fun job(): Completable {
        val manager: SdkPolicyManager = this.sdkPolicyManager
        // Give up after 3 minutes, then retry up to 2 more times
        return manager.refreshSdkPolicy().timeout(3L, TimeUnit.MINUTES, Schedulers.computation()).retry(2L)
    }

    companion object {
        /**
         * The period is TimeUnit.DAYS.toMillis(1), which is 86,400,000 ms.
         */
        val jobInfo: PeriodicJobRequestHelper = PeriodicJobRequestHelper(SdkPolicyJobService::class.java, 5951, TimeUnit.DAYS.toMillis(1L), "SdkPolicy.Provisioned", "SHS#" + "SdkPolicyJobService")

        @JvmStatic
        fun getJobRequester(): PeriodicJobRequestHelper = jobInfo
    }
}
