/*
 * Implements the permission contract by passing each query unchanged to an SdkPolicyManager and
 * returning its Single.
 */
package com.samsung.android.service.health.data.sdkpolicy

import com.samsung.android.service.health.base.contract.SdkPolicyProvider
import com.samsung.android.service.health.base.util.LOG

import io.reactivex.Single

class SdkPolicyAdapter(val sdkManager: SdkPolicyManager) : SdkPolicyProvider {
    companion object {
        private val sdkTag = LOG.makeTag("SdkPolicyAdapter")
    }

    override fun isPermitted(
        appName: String,
        item: String,
        sdkName: String,
        accessType: Int
    ): Single<Boolean> {
        // No caching or defaulting happens here; the result comes straight from sdkManager.
        return sdkManager.isPermitted(appName, item, sdkName, accessType)
    }
}
