/*
 * Asks the update-check API whether the check succeeds and emits true only when the response's
 * result code is 2. It gathers the country code, MCC and MNC, then waits for a second identifier
 * and builds a ParameterForUpdateCheck from all four. The parameters are sent as a query map
 * through the API from StubApiConnector. Errors from connecting or from the call itself become a
 * fallback response, so those paths emit false instead of failing.
 */
package com.samsung.android.service.health.stub

import android.content.Context
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.stub.api.ParameterForUpdateCheck
import com.samsung.android.service.health.stub.api.ResponseEntityForUpdateCheck
import com.samsung.android.service.health.stub.api.StubApiConnector
import com.samsung.android.service.health.stub.util.StubApiUtil
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class StubUpdateChecker(val context: Context) {

    private val TAG = "SHS#StubUpdateChecker"

    fun check(): Single<Boolean> {
        // These three values are read when check() is called, not when the returned Single is
        // subscribed, so a late subscriber sends values from call time.
        val csc = CSCUtils.getCountryCode(context)
        val (mcc, mnc) = StubApiUtil.getMccAndMnc(context)

        // If the identifier takes longer than one minute, the timeout fallback supplies an empty
        // string, and the request still goes out with an empty extuk.
        return StubApiUtil.getSecondIdentifier(context)
                .timeout(1, TimeUnit.MINUTES, Single.just(""))
                .flatMap {
                    LOG.d(TAG, "getSecondIdentifier = $it")

                    val param = ParameterForUpdateCheck(
                            mcc = mcc,
                            mnc = mnc,
                            csc = csc,
                            extuk = it
                    )

                    LOG.d(TAG, "param = $param")

                    // The onErrorReturn below covers only the connector and checkUpdate steps. It
                    // replaces a failure with result code 9999999 and the error message, which the
                    // next step treats as a failure.
                    return@flatMap StubApiConnector(context).api
                            .flatMap {
                                it.checkUpdate(param.toQueryMap())
                            }
                            .onErrorReturn { http_e: Throwable -> ResponseEntityForUpdateCheck(
                                    "",
                                    9999999,
                                    "HTTP error: ${http_e.message}")
                            }
                            .flatMap {
                                // Only code 2 counts as success. For example, an HTTP failure
                                // arrives here as 9999999 and yields false, with "HTTP error: …"
                                // logged.
                                if (it.resultCode == 2) {
                                    LOG.i(TAG, "update check success")
                                    Single.just(true)
                                } else {
                                    LOG.e(TAG, "update check fail : ${it.resultCode}, ${it.resultMsg}")
                                    Single.just(false)
                                }
                            }
                }
    }
}
