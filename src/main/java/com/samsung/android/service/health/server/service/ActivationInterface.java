/*
 * Declares a Retrofit endpoint that posts a push-activation body as JSON and delivers the parsed
 * PushV6Entity reply through an RxJava Single.
 */
package com.samsung.android.service.health.server.service;

import com.samsung.android.service.health.server.entity.PushActivateV6Entity;
import com.samsung.android.service.health.server.entity.PushV6Entity;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ActivationInterface {
    /**
     * Headers from the map are sent along with the fixed ones, and uid and accessToken go out as
     * the x-sc-uid and x-sc-access-token headers.
     */
    @POST("/user/v6/activate")
    @Headers({"Content-Type: application/json", "Accept: application/json", "x-sc-app-id: YOUR_APP_ID"})
    Single<PushV6Entity> pusActiveV6(@HeaderMap Map<String, String> headerMap, @Header("x-sc-uid") String uid, @Header("x-sc-access-token") String accessToken, @Body PushActivateV6Entity pushActivateV6Entity);
}
