/*
 * Sends a clear-all request to the data server for the current account and turns the outcome into
 * an integer status. The no-argument clearData fetches the account for the data sync module and
 * passes it, with the SCLOUD server, to the two-argument overload. That overload builds a Retrofit
 * client with an RxJava2 adapter, posts the request and maps success to 0. Errors from the request
 * are caught by onErrorReturn and passed to handleClearError. handleClearError reuses the same
 * Retrofit instance to parse an HTTP error body and picks a code from the exception type.
 */
package com.samsung.android.service.health.server.reset

import android.content.Context
import android.util.MalformedJsonException
import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.ClearDataRequest
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.remote.common.HeaderUtil
import com.samsung.android.service.health.remote.common.ServerConstants
import com.samsung.android.service.health.remote.common.ServerInfo
import com.samsung.android.service.health.remote.common.Servers
import com.samsung.android.service.health.server.entity.HealthResponse
import com.samsung.android.service.health.server.service.DApiInterface
import io.reactivex.Single
import java.io.EOFException
import java.io.IOException
import java.util.Date
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ClearDataManager(
    private val context: Context,
    private val accountProvider: AccountProvider) : ClearDataRequest {

    /**
     * An error from getAccount never reaches handleClearError, because onErrorReturn is attached
     * only to the inner Single, so the caller receives it as an error and not as a code.
     */
    override fun clearData(): Single<Int> {
        return accountProvider.getAccount(ModuleId.DATA_SYNC, false)
            .flatMap { clearData(it, Servers.SCLOUD) }
    }

    fun clearData(info: SamsungAccountInfo, server: ServerInfo): Single<Int> {
        val retrofit = Servers.retrofitInstanceBuilder(context, server, null, info.mcc)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val dai = retrofit.create(DApiInterface::class.java)
        val headers = server.getHeaders(context, "0")

        // The Retrofit RxJava2 adapter returns a cold Single, so nothing is sent until the caller
        // subscribes, and each subscription sends the request again.
        return dai.sendClearAllTask(headers, dataServerCommonQueries(info, "000000"))
            .doOnSuccess { entity ->
                EventLog.logDebugWithEvent(context, ServerConstants.TAG, "[sync] reset success")

                // A non-positive init_timestamp is only logged; the result is still a success.
                if (entity.init_timestamp > 0) {
                    LOG.i(ServerConstants.TAG, "init_timestamp : " + Date(entity.init_timestamp))
                } else {
                    LOG.e(ServerConstants.TAG, "init_timestamp for reset is invalid.")
                }
            }
            .map {
                // Every successful response becomes 0, whatever the entity holds.
                0
            }
            .onErrorReturn {
                // This replaces a request error with an int code, so in most cases the Single
                // succeeds even when the reset failed.
                handleClearError(it, retrofit)
            }
    }

    /**
     * Builds a fresh map on each call, so a caller can add entries without touching other
     * requests; uid and access_token come straight from the account info.
     */
    fun dataServerCommonQueries(info: SamsungAccountInfo, deviceId: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["uid"] = info.userId
        params["access_token"] = info.token
        params["app_id"] = "APP_ID_PLACEHOLDER"
        params["device_id"] = deviceId
        return params
    }

    /**
     * Branch order matters: EOFException and MalformedJsonException are both IOExceptions, so they
     * must be checked before the IOException branch or they would get -2 instead of -5.
     * HttpException is not an IOException and is matched first. For example, an HTTP error whose
     * body has rcode 101503 yields -9, a truncated body yields -5, and a socket timeout yields -2.
     */
    fun handleClearError(throwable: Throwable, retrofit: Retrofit): Int {
        return when (throwable) {
            is HttpException -> {
                val response = throwable.response()
                // Uses the Retrofit instance's own converters, so the error body is parsed the
                // same way as success bodies.
                val converter: Converter<ResponseBody, HealthResponse.ErrorEntity> =
                    retrofit.responseBodyConverter(HealthResponse.ErrorEntity::class.java, arrayOfNulls<Annotation>(0))

                // Falls back to an empty entity when the error body can't be parsed
                fun emptyErrorEntity(cause: Exception): HealthResponse.ErrorEntity {
                    try {
                        // The default-constructed entity carries whatever rcode its no-argument
                        // constructor sets, and that value then picks the returned code.
                        return HealthResponse.ErrorEntity::class.java.getDeclaredConstructor().newInstance()
                    } catch (e: ReflectiveOperationException) {
                        LOG.e(HeaderUtil.TAG, "Invoking constructor failed for " + HealthResponse.ErrorEntity::class.java, e)
                        // This throws out of handleClearError, and because it runs inside
                        // onErrorReturn the Single then ends in an error instead of a code.
                        throw RuntimeException("Parsing error response failed for " + response?.raw(), cause)
                    }
                }

                val entity = try {
                    // A null response or a null error body fails the !! check with a
                    // NullPointerException, a RuntimeException, so it falls back to the empty
                    // entity like a parse failure.
                    converter.convert(response?.errorBody()!!)!!
                } catch (e: RuntimeException) {
                    emptyErrorEntity(e)
                } catch (e: IOException) {
                    emptyErrorEntity(e)
                }

                EventLog.logDebugWithEvent(context, ServerConstants.TAG, "[sync] reset Failed to send the reset request to server. code: " + entity.rcode)

                when (entity.rcode) {
                    // Only rcode 101503 maps to -9; any other rcode maps to -5.
                    101503 -> {
                        -9
                    }

                    else -> {
                        -5
                    }
                }
            }

            is EOFException, is MalformedJsonException -> {
                LOG.e(ServerConstants.TAG, "SendClearAllTask EOF, Malformed Exception", throwable)
                -5
            }

            is IOException -> {
                LOG.e(ServerConstants.TAG, "SendClearAllTask exception!", throwable)
                -2
            }

            is SamsungAccountException -> {
                LOG.e(ServerConstants.TAG, "Samsung Account failed", throwable)
                SamsungAccountException.exceptionToCode(throwable)
            }

            else -> {
                LOG.e(ServerConstants.TAG, "Unknown error occurred", throwable)
                -5
            }
        }
    }
}
