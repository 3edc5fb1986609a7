/*
 * Supplies device and account identifiers plus query-string encoding for server requests. The
 * Android ID hash is computed once and cached in androidIdHash, which every caller shares. The
 * account guid hash is read from private preferences, falling back to the account manager. Build
 * values are read directly on each call.
 */
package com.samsung.android.service.health.remote.common

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.samsung.android.service.health.base.util.FingerPrintUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.PlatformUtil
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.remote.account.SHealthAccountManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object ServerUtil {
    var androidIdHash: String? = null
        private set

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getModel(): String = Build.MODEL

    /**
     * Gets url encoded query string from key-value Map.
     *
     * @param queryList Map containing key-value pair for query string.
     * @return Encoded query string.
     */
    @JvmStatic
    fun encodeQueryString(queryList: Map<String, String>): String {
        // Pairs are joined with '&' in the map's iteration order, and an empty map yields an empty
        // string; for example, {a=1, b=2} gives a=1&b=2.
        val queryBuilder = StringBuilder(512)
        var isFirst = true
        for ((key, value) in queryList) {
            if (isFirst) {
                isFirst = false
            } else {
                queryBuilder.append('&')
            }
            appendEncodedQueryToBuilder(queryBuilder, key, value)
        }
        return queryBuilder.toString()
    }

    /**
     * Adds urlencoded query string to string builder.
     *
     * @param queryBuilder  Builder for query string.
     * @param primitiveName The primitive name.
     * @param value         The primitive value of the name.
     */
    fun appendEncodedQueryToBuilder(
        queryBuilder: StringBuilder,
        primitiveName: String,
        value: String
    ) {
        try {
            // URLEncoder uses form encoding, so a space becomes '+' rather than %20.
            queryBuilder.append(URLEncoder.encode(primitiveName, "UTF-8"))
                .append('=').append(URLEncoder.encode(value, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            LOG.e(HeaderUtil.TAG, "Failed to encode the query string.", e)
        }
    }

    @JvmStatic
    fun getAndroidIdHash(context: Context): String? {
        // The hash is recomputed only while the cache is empty; once a hash is stored, it is
        // returned without reading the Android ID again.
        if (TextUtils.isEmpty(androidIdHash)) {
            val androidId = PlatformUtil.getAndroidId(context)
            if (TextUtils.isEmpty(androidId)) {
                LOG.e(HeaderUtil.TAG, "Android ID empty")
                // Null is returned and nothing is cached, so the next call retries.
                return null
            }
            androidIdHash = FingerPrintUtil.getHash(androidId)
        }
        return androidIdHash
    }

    @JvmStatic
    fun getSamsungAccountGidHash(context: Context): String? {
        var samsungAccountGidHash = StatePreferences.getStringValuePrivate(
            context,
            "pref_samsung_account_guid_hash"
        )
        // The fallback result is returned but not written back to preferences.
        if (TextUtils.isEmpty(samsungAccountGidHash)) {
            LOG.w(HeaderUtil.TAG, "Stored hash of Samsung Account guid is empty.")
            samsungAccountGidHash = SHealthAccountManager.getSamsungAccountGidHash()
        }
        return samsungAccountGidHash
    }

    @JvmStatic
    fun getClientVersion() = "1.0.05.08"
}
