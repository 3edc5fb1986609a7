package com.samsung.android.service.health.remote.common

import android.content.Context
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.util.LOG
import java.util.concurrent.TimeUnit
import okhttp3.Credentials

object ServerConstants {

    val TAG: String = LOG.makeTag("Server")

    /** HTTP timeout for manifest requests, in seconds */
    @JvmField
    val HEALTH_SERVER_MANIFEST_TIMEOUT = TimeUnit.SECONDS.toSeconds(90L)

    // Basic credentials for the manifest server
    @JvmField
    val AUTHORIZATION_FOR_MANIFEST = Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")

    enum class HttpMethod {
        PUT,
        POST
    }

    /**
     * The result depends only on the stage flag, not on any region.
     */
    @JvmStatic
    fun getManifestServerEndPoint(context: Context): String =
        if (useProdDataServer(FeatureProvider.getFeatureManager(context))) {
            "https://shealth.samsungcloud.com"
        } else {
            "https://stg-api.samsungcloud.com"
        }

    /**
     * The mcc "460" changes the host only in production. Staging returns the same host for every
     * mcc.
     */
    @JvmStatic
    fun getHealthServerEndPoint(context: Context, mcc: String?): String =
        if (useProdDataServer(FeatureProvider.getFeatureManager(context))) {
            // samsung cloud server endpoint
            if ("460" == mcc) {
                "https://api.samsungcloudcn.com"
            } else {
                "https://api.samsungcloud.com"
            }
        } else {
            "https://stg-api.samsungcloud.com"
        }

    /**
     * Only the exact value "stg" selects staging. Any other value, including null, selects
     * production.
     */
    fun useProdDataServer(feature: GlobalFeature): Boolean =
        "stg" != feature.getStringValue("data_sync_server_stage")

    /**
     * The URL to call for a server URL that the code names. When the system property
     * "health.server.url" is set (for example http://127.0.0.1:8080), it takes the place of every
     * server's scheme and host, so a run talks to the server on this machine.
     */
    @JvmStatic
    fun serverUrl(url: String): String =
        System.getProperty("health.server.url")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: url

    /**
     * A maximum number of concurrent requests that turns on HTTP persistence
     *
     * @return number of concurrent requests
     */
    @JvmStatic
    fun concurrentRequestNumber(): Int {
        // Worked values: 8 processors gives min(7, 4) = 4, so 4 * 2 + 2 = 10. 2 processors gives
        // min(1, 4) = 1, raised to 2, so 6. The result always lies between 6 and 10.
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        val max = Math.min(availableProcessors - 1, 4)
        return Math.max(2, max) * 2 + 2
    }
}
