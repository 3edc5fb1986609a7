/*
 * Holds an SDK policy server response; every field defaults to null or empty, so a parsed body may
 * lack any of them, and isValid checks that none does.
 */
package com.samsung.android.service.health.remote.sdkpolicy

import androidx.annotation.Keep
import com.samsung.android.service.health.remote.entity.ServerResponse

@Keep
data class SdkPolicyResponseEntity(
    val serviceId: String? = null, val credentials: List<String> = emptyList(), val exp: Long? = null, val policies: List<PolicyItem> = emptyList()
) : ServerResponse {

	/**
	 * True only when serviceId and exp are set, credentials is non-empty and each policy has all
	 * three fields; an empty policies list passes.
	 */
	val isValid: Boolean
		get() = serviceId != null && credentials.isNotEmpty() && exp != null && policies.all { it.name != null && it.sdk != null && it.accessType != null }

	@Keep
	data class PolicyItem(
		val name: String? = null, val sdk: String? = null, val accessType: Int? = null
	)
}
