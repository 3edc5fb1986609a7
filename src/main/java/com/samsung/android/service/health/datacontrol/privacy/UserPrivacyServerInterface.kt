/*
 * Declares the Retrofit endpoints used by the privacy flow: a PUT that reports an app launch and a
 * POST that registers a user. Both take caller-built headers and a request body, and each returns
 * a Single.
 */
package com.samsung.android.service.health.datacontrol.privacy

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserPrivacyServerInterface {
    @PUT("/v1.0/users/launch")
    fun sendAppLaunchState(@HeaderMap headers: Map<String, String>, @Body requestBody: AppLaunchRequest)
            : Single<AppLaunchResponse>

    @POST("/v1.0/users")
    fun registerUser(@HeaderMap headers: Map<String, String>, @Body requestBody: UserRegisterRequest)
            : Single<UserResponse>
}
