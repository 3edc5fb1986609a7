package com.samsung.android.service.health.remote.common;

import android.content.Context;

import com.google.gson.Gson;
import com.samsung.android.service.health.base.config.FeatureProvider;
import com.samsung.android.service.health.base.servicelog.InterceptorFactory;
import com.samsung.android.service.health.base.util.CountryLookup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives each back-end its endpoint, HTTP client, JSON converter and headers.
 * retrofitInstanceBuilder queries a ServerInfo for the first three. Headers are never put on the
 * builder, so callers must fetch them through getHeaders themselves. The three OkHttp clients are
 * static, built on first use and then reused, so SCLOUD and MANIFEST share one data client with
 * its interceptor and timeouts.
 */
public enum Servers implements ServerInfo {
    APP() {
        @Override
        public String endPoint(Context context, String mcc) {
            // Any letter case of "CN" selects the China endpoint. A null country code makes
            // equalsIgnoreCase return false, which yields the global endpoint.
            return "CN".equalsIgnoreCase(CountryLookup.getCountryCode(context))
                    ? "https://app-api.cn-site.example"
                    : "https://app-api.global-site.example";
        }

        @Override
        public OkHttpClient okHttpClient(Context context) {
            return getClient(context);
        }

        @Override
        public Converter.Factory converterFactory(Gson gson) {
            // The gson argument is ignored, and the converter's default Gson is used.
            return GsonConverterFactory.create();
        }

        @Override
        public Map<String, String> getHeaders(Context context, String mcc) {
            return HeaderUtil.appServerHeaderWithMcc(context, mcc);
        }
    },
    SDK_POLICY() {
        @Override
        public String endPoint(Context context, String mcc) {
            boolean isCn = "CN".equalsIgnoreCase(CountryLookup.getCountryCode(context));
            // stg picks its endpoint by country, dev has one endpoint for every country, and any
            // other value falls to the production endpoint chosen by country.
            switch (FeatureProvider.getFeatureManager(context).getStringValue("data_sdk_policy_server")) {
                case "stg":
                    return isCn ? "https://policy-api-stg.cn-site.example/knowledge-ws/v1.3/"
                            : "https://policy-api-stg.global-site.example/knowledge-ws/v1.3/";
                case "dev":
                    return "https://policy-api-dev.global-site.example/knowledge-ws/v1.3/";
                default:
                    return isCn ? "https://api.cn-site.example/knowledge-ws/v1.3/"
                            : "https://policy-api.global-site.example/knowledge-ws/v1.3/";
            }
        }

        @Override
        public OkHttpClient okHttpClient(Context context) {
            return getKnowledgeServerClient(context);
        }

        @Override
        public Converter.Factory converterFactory(Gson gson) {
            // This is the only constant that uses the caller's Gson, so adapters registered on it
            // apply only to policy responses.
            return GsonConverterFactory.create(gson);
        }

        @Override
        public Map<String, String> getHeaders(Context context, String mcc) {
            // Returns a new empty mutable map, so no extra headers are sent to this server.
            return new HashMap<>();
        }
    },
    SCLOUD() {
        @Override
        public String endPoint(Context context, String mcc) {
            // This is the one endpoint that depends on mcc.
            return ServerConstants.getHealthServerEndPoint(context, mcc);
        }

        @Override
        public OkHttpClient okHttpClient(Context context) {
            return getDataClient(context);
        }

        @Override
        public Converter.Factory converterFactory(Gson gson) {
            return GsonConverterFactory.create();
        }

        @Override
        public Map<String, String> getHeaders(Context context, String mcc) {
            return dataServerHeaders();
        }
    },
    MANIFEST() {
        @Override
        public String endPoint(Context context, String mcc) {
            return ServerConstants.getManifestServerEndPoint(context);
        }

        @Override
        public OkHttpClient okHttpClient(Context context) {
            return getDataClient(context);
        }

        @Override
        public Converter.Factory converterFactory(Gson gson) {
            return GsonConverterFactory.create();
        }

        @Override
        public Map<String, String> getHeaders(Context context, String mcc) {
            // dataServerHeaders returns a new map on each call, so adding Authorization here never
            // leaks into SCLOUD headers.
            Map<String, String> headers = dataServerHeaders();
            headers.put("Authorization", ServerConstants.AUTHORIZATION_FOR_MANIFEST);
            return headers;
        }
    };

    /**
     * Each client is null until first requested and then kept for the process. volatile makes a
     * built client visible to other threads.
     */
    public static volatile OkHttpClient sClient;
    public static volatile OkHttpClient sDataClient;
    public static volatile OkHttpClient sKnowledgeServerClient;

    public static OkHttpClient getClient(Context context) {
        if (sClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // Uses the application context because the static client outlives the caller, and
            // keeping the given context would keep it alive too.
            builder.addInterceptor(InterceptorFactory.create(context.getApplicationContext(),
                    "DataFramework.AppServer"));
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            sClient = builder.build();
        }
        return sClient;
    }

    public static OkHttpClient getKnowledgeServerClient(Context context) {
        if (sKnowledgeServerClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.addInterceptor(InterceptorFactory.create(context.getApplicationContext(),
                    "DataFramework.KnowledgeServer"));
            // Caches responses on disk in the sdk_policy folder under the cache directory, capped
            // at 1024 * 1024 = 1,048,576 bytes. This is the only client with a cache.
            builder.cache(new Cache(new File(context.getCacheDir(), "sdk_policy"), 1024 * 1024));
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            sKnowledgeServerClient = builder.build();
        }
        return sKnowledgeServerClient;
    }

    public static OkHttpClient getDataClient(Context context) {
        if (sDataClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.addInterceptor(InterceptorFactory.create(context.getApplicationContext(),
                    "DataFramework.DataSync"));
            // Same 30 s connect timeout as the other clients but a 90 s read timeout, written in
            // milliseconds.
            builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(90000L, TimeUnit.MILLISECONDS);
            sDataClient = builder.build();
        }
        return sDataClient;
    }

    public static Retrofit.Builder retrofitInstanceBuilder(Context context, ServerInfo serverInfo) {
        // Passes null for gson and mcc. In this builder, only the SCLOUD endpoint reads mcc and
        // only the SDK_POLICY converter reads gson.
        return retrofitInstanceBuilder(context, serverInfo, null, null);
    }

    public static Retrofit.Builder retrofitInstanceBuilder(Context context, ServerInfo serverInfo, Gson gson) {
        return retrofitInstanceBuilder(context, serverInfo, gson, null);
    }

    public static Retrofit.Builder retrofitInstanceBuilder(Context context, ServerInfo serverInfo, Gson gson,
                                                           String mcc) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerConstants.serverUrl(serverInfo.endPoint(context, mcc)));
        builder.client(serverInfo.okHttpClient(context));
        builder.addConverterFactory(serverInfo.converterFactory(gson));
        // Returned unbuilt and without headers; callers finish it with build() and add getHeaders
        // themselves.
        return builder;
    }

    /**
     * Holds only User-Agent, in a new mutable map on each call, so callers may add their own
     * entries.
     */
    public static Map<String, String> dataServerHeaders() {
        Map<String, String> headers = new HashMap<>();
        String userAgent = HeaderUtil.dataServerUserAgent();
        headers.put("User-Agent", userAgent);
        return headers;
    }
}
