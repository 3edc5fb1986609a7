/*
 * Registers this device with the Samsung Cloud push server for FCM and caches the result.
 * activateV6 reuses a device id from private StatePreferences while its stored expiry lies ahead.
 * Otherwise it builds a Retrofit client for Servers.SCLOUD and posts a PushActivateV6Entity. On
 * success it stores the expiry and device id and updates the push signature. HTTP errors are
 * parsed so that two specific codes become BadTokenForPushActivateException, and every other error
 * passes through unchanged.
 */
package com.samsung.android.service.health.server.push

import android.content.Context
import android.text.TextUtils
import androidx.core.util.Predicate
import com.samsung.android.sdk.scloud.exception.SamsungCloudException
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.remote.common.HeaderUtil
import com.samsung.android.service.health.remote.common.ServerInfo
import com.samsung.android.service.health.remote.common.Servers
import com.samsung.android.service.health.remote.common.filterResponse
import com.samsung.android.service.health.server.common.PushDeviceException
import com.samsung.android.service.health.server.entity.HealthResponse
import com.samsung.android.service.health.server.entity.PushActivateV6Entity
import com.samsung.android.service.health.server.entity.PushV6Entity
import com.samsung.android.service.health.server.service.ActivationInterface
import io.reactivex.Single
import java.io.IOException
import java.util.Date
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object PushClient {
    private val info: ServerInfo = Servers.SCLOUD

    @JvmStatic
    fun activateV6(context: Context, userId: String, token: String, pushToken: String): Single<String> {
        // A valid cache returns Single.just at once and skips the network call, the preference
        // write and the signature update.
        return validCachedDeviceId(context)?.let { Single.just(it) } ?: run {
            LOG.d(DataPush.TAG, "activate FCM")
            activateFcm(context, userId, token, pushToken)
                .map { entity ->
                    entity.filterResponse(Predicate { it.isSuccessful })
                    entity
                }
                .doOnSuccess { updateFcmToPreference(context, it) }
                .doOnSuccess {
                    SCloudPushSignature.updateSignature(context, userId, pushToken)
                }
                .doOnError { t ->
                    EventLog.logErrorWithEvent(context, DataPush.TAG, "FCM activation failed ", t)
                }
                .map { it.deviceId() }
        }
    }

    @JvmStatic
    fun validCachedDeviceId(context: Context): String? {
        val prefExpire = StatePreferences.getLongValuePrivate(context, "pref_fcm_expire_time")
        val cachedDeviceId = cachedDeviceId(context)
        // The cache is valid only if an expiry was stored (0 means none), the expiry is not yet
        // past, and the id is non-empty. For example, an expiry of now plus 60000 ms with a stored
        // id returns the id, and once those 60 s pass it returns null so activation runs again.
        if (prefExpire != 0L && prefExpire >= System.currentTimeMillis() && !TextUtils.isEmpty(cachedDeviceId)) {
            LOG.d(DataPush.TAG, "Previous FCM registration is valid: ${Date(prefExpire)}, device: $cachedDeviceId")
            return cachedDeviceId
        }
        return null
    }

    @JvmStatic
    fun cachedDeviceId(context: Context): String {
        return StatePreferences.getStringValuePrivate(context, "pref_fcm_device_id")
    }

    @JvmStatic
    fun updateFcmToPreference(context: Context, entity: PushV6Entity) {
        // validCachedDeviceId compares the stored expiry with System.currentTimeMillis, so
        // expireTime is read as epoch milliseconds.
        StatePreferences.updateLongValuePrivate(context, "pref_fcm_expire_time", entity.expireTime())
        StatePreferences.updateStringValuePrivate(context, "pref_fcm_device_id", entity.deviceId())
        LOG.d(DataPush.TAG, "Updating FCM result: $entity")
    }

    fun activateFcm(context: Context, userId: String, token: String, pushToken: String): Single<PushV6Entity> {
        LOG.d(DataPush.TAG, "Push server: ${info.endPoint(context, null)}")
        // Each call builds a new Retrofit instance with the RxJava2 adapter, so the service method
        // can return a Single.
        val retrofit = Servers.retrofitInstanceBuilder(context, info)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.activateFcm(context, userId, token, pushToken)
    }

    fun Retrofit.activateFcm(
        context: Context,
        userId: String,
        token: String,
        pushToken: String
    ): Single<PushV6Entity> {
        // The body is built from the context and the FCM push token, and the headers come from the
        // SCLOUD ServerInfo.
        val activationRequest = PushActivateV6Entity(context, pushToken)
        LOG.d(DataPush.TAG, "Push request: $activationRequest")

        val fcmHeader = info.getHeaders(context, "0")

        return activateFcm(fcmHeader, userId, token, activationRequest)
    }

    fun Retrofit.activateFcm(
        headerMap: Map<String, String>,
        userId: String,
        token: String,
        body: PushActivateV6Entity
    ): Single<PushV6Entity> {
        LOG.d(DataPush.TAG, "Request FCM activation to server")
        val retrofit = this
        return retrofit.create(ActivationInterface::class.java)
            .pusActiveV6(headerMap, userId, token, body)
            .onErrorResumeNext { t: Throwable ->
                if (t is HttpException) {
                    // Only HttpException is inspected. For it, the error body is parsed with this
                    // Retrofit's converter to read rcode, and network or other errors go straight
                    // to Single.error(t).
                    val response = t.response()
                    val converter = retrofit.responseBodyConverter<HealthResponse.ErrorEntity>(
                        HealthResponse.ErrorEntity::class.java,
                        arrayOfNulls<Annotation>(0)
                    )

                    // Falls back to an empty error entity when the error body can't be parsed
                    fun emptyErrorEntity(cause: Exception): HealthResponse.ErrorEntity {
                        try {
                            // Reflection builds a blank ErrorEntity so an unparseable body still
                            // yields an object. If that fails, the RuntimeException, carrying the
                            // parse failure as its cause, escapes the resume function and fails
                            // the Single.
                            return HealthResponse.ErrorEntity::class.java.getDeclaredConstructor().newInstance()
                        } catch (e: ReflectiveOperationException) {
                            LOG.e(
                                HeaderUtil.TAG,
                                "Invoking constructor failed for ${HealthResponse.ErrorEntity::class.java}",
                                e
                            )
                            throw RuntimeException("Parsing error response failed for ${response?.raw()}", cause)
                        }
                    }

                    val errorEntity: HealthResponse.ErrorEntity = try {
                        // A null response or error body trips !! and throws a
                        // NullPointerException. That is a RuntimeException, so it falls back to
                        // the blank entity just as a converter failure does.
                        converter.convert(response?.errorBody()!!)!!
                    } catch (e: RuntimeException) {
                        emptyErrorEntity(e)
                    } catch (e: IOException) {
                        emptyErrorEntity(e)
                    }
                    LOG.d(DataPush.TAG, "Activation error response: $errorEntity")
                    // With the fallback entity, rcode holds whatever the blank entity defaults to,
                    // so the check then depends on that default and the HTTP status.
                    val isBadToken = isBadToken(t.code(), errorEntity.rcode)
                    if (isBadToken) {
                        return@onErrorResumeNext Single.error(PushDeviceException.BadTokenForPushActivateException())
                    }
                }
                Single.error(t)
            }
    }

    fun isBadToken(status: Int, rcode: Int): Boolean {
        // getCode combines the HTTP status and rcode into one code, and only the two listed codes
        // count as a bad token.
        return when (SamsungCloudException.Code.getCode(status, rcode).toLong()) {
            400019008L, 400019018L -> true
            else -> false
        }
    }
}
