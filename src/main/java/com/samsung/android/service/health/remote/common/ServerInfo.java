package com.samsung.android.service.health.remote.common;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Describes one remote back-end: where it lives, which HTTP client and JSON converter it uses, and
 * which headers it needs.
 */
public interface ServerInfo {

    String endPoint(Context context, String mcc);

    OkHttpClient okHttpClient(Context context);

    Converter.Factory converterFactory(Gson gson);

    Map<String, String> getHeaders(Context context, String mcc);

}
