/*
 * Fetches SDK access policy and a block list from a remote policy server and turns the JSON
 * replies into database entities. The constructor builds one Retrofit client for the given server,
 * the SDK policy server by default, and both requests go through the interface it creates. A
 * policy request is retried, logged and mapped into an app record plus one permission row per
 * policy, and its errors reach the subscriber. The block-list request turns any error into an
 * empty set.
 */
package com.samsung.android.service.health.remote.sdkpolicy

import android.content.Context
import com.google.gson.GsonBuilder
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.contract.SdkPolicyProvisioning
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntity
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityApp
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntityPermission
import com.samsung.android.service.health.remote.common.ServerInfo
import com.samsung.android.service.health.remote.common.Servers
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SdkPolicyRequestApi @JvmOverloads constructor(
    private val context: Context,
    private val serverInfo: ServerInfo = Servers.SDK_POLICY
) : SdkPolicyProvisioning {

    private val retrofitSdk: Retrofit
    private val sdkPolicyServerInterface: SdkPolicyServerInterface

    /**
     * The call adapter must be added before build() so the interface can return Maybe and Single,
     * and the Gson converter parses the reply bodies.
     */
    init {
        val retrofitBuilder =
            Servers.retrofitInstanceBuilder(context, serverInfo, GsonBuilder().create())
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        retrofitSdk = retrofitBuilder.build()
        sdkPolicyServerInterface = retrofitSdk.create(SdkPolicyServerInterface::class.java)
    }

    override fun requestSdkPolicy(clientId: String): Maybe<SdkPolicyEntity> {
        // retry(3) resubscribes up to three times, so a failing call is tried at most four times.
        // doOnSubscribe sits below the retry and logs the server once per outside subscription.
        return sdkPolicyServerInterface.getSdkPolicy(clientId)
            .retry(3)
            .doOnSubscribe {
                LOG.i(TAG, "Policy server: ${retrofitSdk.baseUrl()}")
            }
            .doOnComplete {
                // Runs only when the Maybe finishes without a value.
                EventLog.logDebugWithEvent(context, TAG, "No policy for $clientId")
            }
            .map {
                // The !! operators throw if serviceId, exp, or any policy's name, sdk or
                // accessType is absent. That error reaches doOnError and then the subscriber.
                val app = SdkPolicyEntityApp(it.serviceId!!, it.credentials, it.exp!!)
                // Every permission row carries the requested clientId, so a reply with two
                // policies yields two rows for that client.
                val policy = it.policies.map { policyResponse ->
                    SdkPolicyEntityPermission(
                        clientId,
                        policyResponse.name!!,
                        policyResponse.sdk!!,
                        policyResponse.accessType!!
                    )
                }
                SdkPolicyEntity(
                    app,
                    policy
                )
            }
            .doOnError { throwable: Throwable ->
                handleError(throwable, context)
            }
    }

    /**
     * Errors are logged and then replaced by an empty set, so subscribers never see a failure.
     */
    override fun requestBlockedList(): Single<Set<String>> {
        return sdkPolicyServerInterface.getBlockedList()
            .retry(3)
            .doOnError {
                handleError(it, context)
            }
            .onErrorReturn { emptySet() }
    }

    private fun handleError(t: Throwable, context: Context) {
        val errorDescription = "Policy Request Error"
        EventLog.logErrorWithEvent(context, TAG, errorDescription, t)
    }

    companion object {
        private const val TAG = "SHS#SdkPolicyRequestApi"
    }

}
