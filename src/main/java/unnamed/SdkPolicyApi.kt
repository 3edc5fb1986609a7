/*
 * Declares two JSON GET endpoints: policies looked up by the serviceId query parameter, and a
 * blocklist returned as a set of strings.
 */
package unnamed

import com.samsung.android.service.health.base.sdkpolicy.SdkPolicyResponseEntity

public interface SdkPolicyApi {

    @HttpGet("sdp/policies")
    @HttpHeaders("Content-Type: application/json")
    fun fetchPolicies(@QueryParam("serviceId") serviceId: String): ApiCall<SdkPolicyResponseEntity>

    @HttpGet("sdp/blocklist")
    @HttpHeaders("Content-Type: application/json")
    fun fetchBlocklist(): ApiSingle<Set<String>>
}
