/*
 * Holds a policy response whose fields default to null or empty, and checks with isValid that the
 * required parts are present.
 */
package com.samsung.android.service.health.base.sdkpolicy

import androidx.annotation.Keep

@Keep
internal data class SdkPolicyResponseEntity(
    val serviceId: String? = null,
    val credentials: List<String> = emptyList(),
    val exp: Long? = null,
    val policies: List<PolicyItem> = emptyList()
) {
    /**
     * Needs serviceId, exp and at least one credential; an empty policies list passes, since all()
     * is true on it, but one item lacking name, sdk or accessType fails everything.
     */
    fun isValid(): Boolean {
        return serviceId != null &&
                credentials.isNotEmpty() &&
                exp != null &&
                policies.all {
                    it.name != null &&
                            it.sdk != null &&
                            it.accessType != null
                }
    }

    @Keep
    internal data class PolicyItem(
        val name: String? = null,
        val sdk: String? = null,
        val accessType: Int? = null
    )
}
