/*
 * Declares the Retrofit endpoint for the clear-all request. It is a POST to a fixed path with
 * fixed JSON headers plus caller-supplied headers and query parameters, and the decoded body
 * arrives as an RxJava Single.
 */
package com.samsung.android.service.health.server.service

import com.samsung.android.service.health.server.entity.HealthResponse
import io.reactivex.Single
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface DApiInterface {
    @POST("/data/v1/clear-all")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun sendClearAllTask(@HeaderMap headerMap: Map<String, String>,
                         @QueryMap queries: Map<String, String>): Single<HealthResponse.ClearAllEntity>
}
