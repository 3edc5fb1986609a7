/*
 * Declares the Retrofit endpoints, relative to the policy server's base URL, for the per-service
 * policy lookup and the block list, returned as RxJava types.
 */
package com.samsung.android.service.health.remote.sdkpolicy

import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SdkPolicyServerInterface {

    @Headers("Content-Type: application/json")
    @GET("sdp/policies")
    fun getSdkPolicy(@Query("serviceId") serviceId: String): Maybe<SdkPolicyResponseEntity>

    @Headers("Content-Type: application/json")
    @GET("sdp/blocklist")
    fun getBlockedList(): Single<Set<String>>

}
