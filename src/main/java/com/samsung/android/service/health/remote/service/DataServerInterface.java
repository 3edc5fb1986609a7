/*
 * Declares a Retrofit endpoint that POSTs a ManifestEntity as JSON to the manifest path. Each call
 * adds caller-supplied headers and a meta_only query flag, and returns an RxJava Single that emits
 * one parsed ManifestResponseEntity or an error.
 */
package com.samsung.android.service.health.remote.service;

import com.samsung.android.service.health.remote.entity.ManifestEntity;
import com.samsung.android.service.health.remote.entity.ManifestResponseEntity;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DataServerInterface {
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/shealth/v1/manifest/get?app_id=YOUR_APP_ID")
    Single<ManifestResponseEntity> getManifests(@HeaderMap Map<String, String> headers, @Query("meta_only") boolean metaOnly, @Body ManifestEntity manifestEntity);

}
