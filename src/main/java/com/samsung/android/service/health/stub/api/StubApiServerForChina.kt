/*
 * Declares a GET call whose raw body is the region server's stub URL document, which StubApiUtil
 * parses as XML; both query values have fixed defaults.
 */
package com.samsung.android.service.health.stub.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface StubApiServerForChina {

    @Headers(
            "Content-Type: application/json", "os: android")
    @GET("getCNVasURL.as")
    fun getUrl(@Query("callerId") callerId: String = "com.samsung.android.service.health",
                                          @Query("versionCode") versionCode: String = 100508000.toString()
    ): Call<ResponseBody>
}
