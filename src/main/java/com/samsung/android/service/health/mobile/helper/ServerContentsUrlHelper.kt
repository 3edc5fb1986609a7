/*
 * Builds legal-content links by joining a host chosen from the common_legal_terms_server feature
 * value with a path and a fixed set of query parameters. getShdUrl picks the path from the device
 * country code, and the two privacy-notice getters differ only in the fqdn parameter.
 */
package com.samsung.android.service.health.mobile.helper

import android.content.Context
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureProvider
import java.util.Locale

/**
 * Builds the URLs of the legal contents (privacy notice and data terms).
 */
object ServerContentsUrlHelper {

    fun getHost(appContext: Context): String {
        // "prod" and "stg" select their own hosts; every other value falls through to the
        // development host.
        return when (FeatureProvider.getFeatureManager(appContext)
            .getStringValue("common_legal_terms_server")) {
            "prod" -> "https://terms.example/"
            "stg" -> "https://terms-stg.example/"
            else -> "https://terms-dev.example/"
        }
    }

    fun getUrl(appContext: Context, path: String, fqdn: String = "healthplatform.agreement"): String {
        // The query carries the default locale's language, the CSC country code, a fixed scv
        // value, platform=1 and the fqdn.
        return StringBuilder(getHost(appContext)).append(path)
            .append("?").append("lc=").append(Locale.getDefault().language)
            .append("&").append("cc=").append(CSCUtils.getCountryCode(appContext))
            .append("&").append("scv=").append("100508")
            .append("&platform=1")
            .append("&fqdn=").append(fqdn).toString()
    }

    @JvmStatic
    fun getShdUrl(context: Context): String {
        val appContext = context.applicationContext
        val countryCode = CSCUtils.getCountryCode(appContext)
        // Brazil is tested before Korea, so a code matching both checks gets the lgpd path.
        return when {
            CSCUtils.isBrazilModel(countryCode) -> {
                getUrl(appContext, "lgpd")
            }
            CSCUtils.isKoreaModel(countryCode) -> {
                getUrl(appContext, "kshd")
            }
            else -> {
                getUrl(appContext, "shd")
            }
        }
    }

    @JvmStatic
    fun getPnUrlForOobe(context: Context): String {
        val appContext = context.applicationContext
        return getUrl(appContext, "privacy", "healthplatform.agreement")
    }

    @JvmStatic
    fun getPnUrlForSettings(context: Context): String {
        val appContext = context.applicationContext
        return getUrl(appContext, "privacy", "healthplatform.settings")
    }
}
