/*
 * Asks for a client's SDK policy, which may come back empty, and for the set of blocked entries,
 * as Rx streams.
 */
package com.samsung.android.service.health.data.contract

import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntity

import io.reactivex.Maybe
import io.reactivex.Single

interface SdkPolicyProvisioning {
    fun requestSdkPolicy(clientId: String): Maybe<SdkPolicyEntity>
    fun requestBlockedList(): Single<Set<String>>
}
