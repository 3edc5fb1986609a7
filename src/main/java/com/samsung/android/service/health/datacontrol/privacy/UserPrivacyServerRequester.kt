/*
 * Registers a user account with a remote privacy server and reports app launches to it, returning
 * RxJava Singles of Boolean. createUser hashes the Android ID on an IO thread and resolves a
 * country code, either from the "device_mcc" feature value or from the SIM. It then signs the JSON
 * body into request headers, posts through a Retrofit client and, on a positive server id, stores
 * the id through UserPrivacyStateHelper. sendAppLaunch signs an app-launch request the same way
 * and stores the returned restriction flag with the current time. The object keeps the ID hash,
 * country code and MCC in fields across calls, and each request builds a fresh client whose host
 * comes from a feature flag and the device region.
 */
package com.samsung.android.service.health.datacontrol.privacy

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.servicelog.NetworkLoggingInterceptor
import com.samsung.android.service.health.base.util.FingerPrintUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.PlatformUtil
import com.samsung.android.service.health.remote.common.ServerConstants
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object UserPrivacyServerRequester {

    private val TAG = LOG.makeTag("UserPrivacyServerRequester")

    /**
     * Cached SIM country ISO; only getSimInfo writes it, through setCountryCode, and
     * getCountryCode returns it as its fallback.
     */
    private var mCountryCode: String ?= null
    private var mMcc: String ?= null
    /**
     * Hash of the Android ID, computed once and reused for as long as it is non-empty.
     */
    private var mAndroidIdHash: String ?= null

    /**
     * The token and its URL pass through unchanged; EncryptionData receives the exact body string,
     * which callers build as the trimmed Gson JSON of the same object they hand to Retrofit, and
     * supplies the date and authorization values.
     */
    private fun createRequestHeader(saToken: String, saUrl: String, requestBody: String): Map<String, String> {
        val result = EncryptionData(requestBody)

        val header = HashMap<String, String>()
        header["at"] = saToken
        header["su"] = saUrl
        header["VDate"] = result.mDate
        header["Authorization"] = result.mAuth

        // only the keys are logged; the values carry the access token and signature
        LOG.d(TAG, "createRequestHeader:" + header.keys)
        return header
    }

    /**
     * Builds a new client on every call, with one-minute connect, read and write timeouts, retry
     * on connection failure and a network-level logging interceptor. The hostname verifier logs
     * the host and session, then returns whatever the platform default verifier decides.
     */
    private fun createRetrofit(context: Context): UserPrivacyServerInterface {
        val httpClient = OkHttpClient().newBuilder()

        //Add interceptors for logging
        httpClient.run {
            connectTimeout(1, TimeUnit.MINUTES)
            retryOnConnectionFailure(true)
            readTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
            addNetworkInterceptor(NetworkLoggingInterceptor(context, TAG))
            hostnameVerifier(object : HostnameVerifier {
                override fun verify(host: String?, session: SSLSession?): Boolean {
                    LOG.d(TAG, "OkHttpClient:HostnameVerifier: $host, $session")
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
                }
            })
        }

        return Retrofit.Builder().run {
            baseUrl(ServerConstants.serverUrl(getBaseUrl(context)))
            client(httpClient.build())
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            build()
        }.create(UserPrivacyServerInterface::class.java)

    }

    /**
     * A null or empty device hash or country code short-circuits to a Single of false without any
     * network call. A network error is logged and still reaches the subscriber as an error, not as
     * false.
     */
    fun createUser(context: Context, saUserId: String, saToken: String, saUrl: String): Single<Boolean> {
        return Single.fromCallable {
            getAndroidIdHash(context)
        }.subscribeOn(Schedulers.io())
                .flatMap { deviceId ->
                    if (deviceId.isNullOrEmpty()) {
                        LOG.d(TAG, "createUser: fail to get deviceId")
                        return@flatMap Single.just(false)
                    }

                    val countryCode = getCountryCode(context)
                    if (countryCode.isNullOrEmpty()) {
                        LOG.d(TAG, "createUser: fail to get countryCode")
                        return@flatMap Single.just(false)
                    }

                    // make a user
                    val user = UserRegisterRequest(saUserId, deviceId, 1, Build.VERSION.SDK_INT.toString(),
                            "1.0.05.08", getLanguage(), countryCode)

                    val header = createRequestHeader(saToken, saUrl,
                            GsonBuilder().create().toJson(user).trim())

                    LOG.d(TAG, "createUser: request to server: $saUserId")

                    createRetrofit(context).registerUser(header, user)
                            .doOnError { t ->
                                LOG.d(TAG, "createUser:doOnError: $t")

                            }
                            .map { userDeviceInfo ->
                                val isSuccess: Boolean
                                val privacyServerUserId = userDeviceInfo.id
                                // An id of 0 or below counts as failure, and nothing is persisted
                                // in that case.
                                if (privacyServerUserId > 0) {
                                    LOG.d(TAG, "createUser:map: success: $saUserId, $privacyServerUserId")
                                    UserPrivacyStateHelper.setRegisteredSaUserId(context, saUserId, privacyServerUserId)
                                    isSuccess = true
                                } else {
                                    LOG.d(TAG, "createUser:map: fail: $saUserId")
                                    isSuccess = false
                                }
                                isSuccess
                            }
                }
    }

    /**
     * Unlike createUser, the request body and headers are built at call time on the caller's
     * thread. The Single emits the server's restriction flag only after it has been persisted.
     */
    fun sendAppLaunch(context: Context, saUserId: String, saToken: String, saUrl: String): Single<Boolean> {

        val request = AppLaunchRequest(saUserId)

        val requestBody = GsonBuilder().create().toJson(request).trim()

        val header = createRequestHeader(saToken, saUrl, requestBody)

        return createRetrofit(context).sendAppLaunchState(header, request)
                .doOnError { t ->
                    LOG.d(TAG, "sendAppLaunch:doOnError: $t")
                }
                .map {
                    LOG.d(TAG, "sendAppLaunch:map: $it")
                    UserPrivacyStateHelper.setRestrictionState(context, it.isRestricted(), System.currentTimeMillis())
                    it.isRestricted()
                }
    }

    /**
     * A feature value of "prod" or "stg" selects that tier. Any other value, null or empty
     * included, falls to the develop tier, and each tier has a separate host for China models.
     */
    private fun getBaseUrl(context: Context): String {
        val server = FeatureProvider.getFeatureManager(context).getStringValue("common_user_privacy_server")
        return when (server) {
            "prod" -> if (CSCUtils.isChinaModel(context)) {
                "https://prod-cn.userprivacy.example"
            } else {
                "https://prod.userprivacy.example"
            }
            "stg" -> if (CSCUtils.isChinaModel(context)) {
                "https://staging-cn.userprivacy.example"
            } else {
                "https://staging.userprivacy.example"
            }
            else -> if (CSCUtils.isChinaModel(context)) {
                "https://develop-cn.userprivacy.example"
            } else {
                "https://develop.userprivacy.example"
            }
        }
    }

    /**
     * For language "en" and country "US" this gives "en-US"; an empty country yields just "en".
     */
    private fun getLanguage(): String {
        val country = Locale.getDefault().country
        return if (TextUtils.isEmpty(country)) {
            Locale.getDefault().language
        } else {
            Locale.getDefault().language + "-" + country
        }
    }

    /**
     * When nothing is cached, reads the Android ID; an empty ID returns null and leaves the cache
     * empty, so the next call retries. Otherwise the hash from FingerPrintUtil is cached and
     * returned.
     */
    fun getAndroidIdHash(context: Context): String? {
        if (TextUtils.isEmpty(mAndroidIdHash)) {
            val androidId = PlatformUtil.getAndroidId(context)
            if (TextUtils.isEmpty(androidId)) {
                LOG.e(TAG, "getAndroidIdHash: Android Id empty")
                return null
            }

            mAndroidIdHash = FingerPrintUtil.getHash(androidId)
        }
        return mAndroidIdHash
    }


    @Synchronized
    private fun setCountryCode(countryCode: String?) {
        LOG.d(TAG, "setCountryCode: $countryCode")
        mCountryCode = countryCode
    }

    @Synchronized
    private fun setMcc(mcc: String?) {
        // Accepts only digit strings of at most three characters. A null, longer or non-digit
        // value is logged and leaves the previous MCC unchanged.
        if (mcc == null || mcc.length > 3 || !Pattern.matches("^[0-9]*$", mcc)) {
            LOG.e(TAG, "setMCC: failed to set $mcc")
            return
        }
        mMcc = mcc
        LOG.d(TAG, "setMCC:$mcc")
    }

    /**
     * A feature value of the form "a:b" wins and its second part is returned, e.g. "123:ab" gives
     * "ab". A non-empty value without exactly one colon is logged and ignored. Otherwise the SIM
     * is re-read and the cached country code is returned, which stays null until a ready SIM has
     * supplied one.
     */
    fun getCountryCode(context: Context): String? {
        val mcc = FeatureProvider.getFeatureManager(context)
                .getStringValue("device_mcc")

        if (!TextUtils.isEmpty(mcc)) {
            val split = mcc.split(":")
            if (split.size == 2) {
                LOG.e(TAG, "getCountryCode: from featureManager : $mcc")
                return split[1]
            }
            LOG.e(TAG, "getCountryCode: wrong cc from featureManager : $mcc")
        }

        // refresh SIM information
        getSimInfo(context)
        return mCountryCode
    }

    private fun getSimInfo(context: Context) {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (manager == null || manager.simState != TelephonyManager.SIM_STATE_READY) {
            LOG.e(TAG, "getSimInfo: Fail to get SimInfo")
            return
        }

        val networkOperator = manager.simOperator
        var mcc = ""
        if (!TextUtils.isEmpty(networkOperator)) {
            // The first three characters of the SIM operator code are taken as the MCC.
            mcc = networkOperator.substring(0, 3)
        }

        val countryCode = manager.simCountryIso
        // The cached country code and MCC are replaced together, and only when both new values are
        // non-empty and each differs from its cached value.
        if (!countryCode.isNullOrEmpty() && countryCode != mCountryCode && mcc.isNotEmpty() && mcc != mMcc) {
            setCountryCode(countryCode)
            setMcc(mcc)
        }
    }
}
