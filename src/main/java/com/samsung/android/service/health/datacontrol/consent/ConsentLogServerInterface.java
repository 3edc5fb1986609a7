/*
 * Retrofit contract for sending consent logs: one POST carrying the whole list as a JSON body,
 * with fixed content-type and os headers plus per-call headers, and no response body read.
 */
package com.samsung.android.service.health.datacontrol.consent;

import com.samsung.android.service.health.datacontrol.consent.data.ConsentLog;

import io.reactivex.Completable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ConsentLogServerInterface {
    @Headers({"Content-Type: application/json", "os: 1"})
    @POST("/v1.0/consent")
    Completable postConsents(@HeaderMap Map<String, String> headers, @Body List<ConsentLog> consentLogs);
}
