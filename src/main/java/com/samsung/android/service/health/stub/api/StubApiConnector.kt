/*
 * Builds the Retrofit clients for the stub update service, and has TikXml ignore unknown XML
 * elements instead of throwing. The region-server interface is created at construction and used by
 * StubApiUtil.getStubBaseUrl to look up a base URL. api maps that URL into a StubInterface through
 * stubServer. Each subscription to api resolves the URL again and builds a new Retrofit instance,
 * while both OkHttp clients are created once and reused.
 */
package com.samsung.android.service.health.stub.api

import android.content.Context
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.remote.common.ServerConstants
import com.samsung.android.service.health.stub.util.StubApiUtil
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class StubApiConnector(val context: Context) {
    /**
     * Shared by every StubInterface that stubServer builds; connects and reads time out after one
     * minute.
     */
    val okHttpClient: OkHttpClient by lazy {
        val httpClient: OkHttpClient.Builder = OkHttpClient().newBuilder()

        httpClient.connectTimeout(1, TimeUnit.MINUTES)
        httpClient.readTimeout(1, TimeUnit.MINUTES)
        httpClient.build()
    }

    val okHttpClientForChina: OkHttpClient by lazy {
        val httpClient: OkHttpClient.Builder = OkHttpClient().newBuilder()

        httpClient.connectTimeout(1, TimeUnit.MINUTES)
        httpClient.readTimeout(1, TimeUnit.MINUTES)
        httpClient.build()
    }

    /**
     * Built eagerly, so okHttpClientForChina is created along with it. With no call adapter, its
     * methods return plain Call objects, which StubApiUtil executes synchronously.
     */
    val apiServerForChina: StubApiServerForChina = Retrofit.Builder()
                .baseUrl(ServerConstants.serverUrl("https://stub-china.example/"))
                .client(okHttpClientForChina)
                .addConverterFactory(
                        TikXmlConverterFactory.create(
                                TikXml.Builder()
                                        .exceptionOnUnreadXml(false)
                                        .build()
                        )
                )
                .build()
                .create(StubApiServerForChina::class.java)

    /**
     * The lazy delegate caches only the Single; map runs once per subscription, so each subscriber
     * gets a newly built StubInterface.
     */
    val api: Single<StubInterface> by lazy {
        StubApiUtil.getStubBaseUrl(context, this@StubApiConnector)
            .map {
                val baseUrl = it
                LOG.d("SHS#StubApi", "Stub server url = $baseUrl")
                stubServer(baseUrl)
            }
    }

    fun stubServer(baseUrl: String): StubInterface {
        // createAsync makes the returned Singles enqueue calls on OkHttp's own threads rather than
        // block the subscribing thread.
        val retrofit = Retrofit.Builder()
                .baseUrl(ServerConstants.serverUrl(baseUrl))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(
                        TikXmlConverterFactory.create(
                                TikXml.Builder()
                                        .exceptionOnUnreadXml(false)
                                        .build()
                        )
                )
                .build()
        return retrofit.create(StubInterface::class.java)
    }
}
