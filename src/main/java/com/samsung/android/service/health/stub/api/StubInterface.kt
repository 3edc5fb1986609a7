/*
 * Declares the update-check and download calls as Singles whose XML bodies TikXml maps into
 * response entities.
 */
package com.samsung.android.service.health.stub.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface StubInterface {

    @Headers(
            "Content-Type: application/json", "os: android")
    /**
     * A leading slash resolves the path from the host root, so any path segment in the base URL is
     * dropped.
     */
    @GET("/stub/stubUpdateCheck.as")
    fun checkUpdate(@QueryMap params: Map<String, String>): Single<ResponseEntityForUpdateCheck>

    @Headers(
            "Content-Type: application/json", "os: android")
    @GET("/stub/stubDownload.as")
    fun downloadUrl(@QueryMap params: Map<String, String>, @HeaderMap headers: Map<String, String> = emptyMap()): Single<ResponseEntityForDownload>
}
