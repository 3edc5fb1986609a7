/*
 * Runs as the second step of the stub update chain. It builds a download query from the carrier
 * codes, country code and an identifier, then asks the API for a package address. It writes the
 * package into the cache, verifies it against the returned signature and installs it. The whole
 * flow is one Rx Single whose Boolean outcome is mapped to the work result at the end.
 */
package com.samsung.android.service.health.stub

import android.content.Context
import android.net.Uri

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.stub.api.ParameterForDownload
import com.samsung.android.service.health.stub.api.StubApiConnector
import com.samsung.android.service.health.stub.util.StubApiUtil

import io.reactivex.Single

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Request

/**
 * Asks the app store for the download of the update, fetches the package, checks its signature
 * and installs it. Every failure ends as Result.failure.
 */
class StubDownloadUpdaterWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        val csc = CSCUtils.getCountryCode(context)
        val (mcc, mnc) = StubApiUtil.getMccAndMnc(context)
        val connector = StubApiConnector(context)
        // The identifier is bounded by one minute, as in the update check, and is empty then.
        return StubApiUtil.getSecondIdentifier(context)
            .timeout(1, TimeUnit.MINUTES, Single.just(""))
            .flatMap { extuk ->
                val param = ParameterForDownload(mcc = mcc, mnc = mnc, csc = csc, extuk = extuk)
                connector.api.flatMap { it.downloadUrl(param.toQueryMap()) }
            }
            .flatMap { response ->
                // Result code 1 with a download address means the package can be fetched.
                if (response.resultCode != 1 || response.downloadURI.isNullOrEmpty()) {
                    LOG.e(TAG, "download url fail : ${response.resultCode}, ${response.resultMsg}")
                    Single.just(false)
                } else {
                    // The download runs synchronously inside this flatMap, so its thrown
                    // exceptions turn into an error on the Single and reach onErrorReturn below.
                    val apk = download(connector, response.downloadURI)
                    val updater = ApkUpdater(context)
                    updater.verifyPackage(apk.path, response.signature ?: "").flatMap { verified ->
                        if (verified) updater.installPackage(Uri.fromFile(apk)) else Single.just(false)
                    }
                }
            }
            .onErrorReturn {
                // Errors from the identifier, the API call, the download, verification or
                // installation all end here as false, which the final map turns into
                // Result.failure.
                LOG.e(TAG, "download fail : $it")
                false
            }
            .map { if (it) Result.success() else Result.failure() }
    }

    private fun download(connector: StubApiConnector, url: String): File {
        // The path is fixed, so each run overwrites the package left by the previous run.
        val apk = File(context.cacheDir, "stub/update.apk")
        apk.parentFile?.mkdirs()
        // use closes the response, and with it the body stream, even when the status check below
        // throws.
        connector.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                // Any status outside the 2xx range stops here, before anything is written to the
                // file.
                throw IllegalStateException("download failed: ${response.code()}")
            }
            // The body stream is copied straight into the file, so the whole package goes to disk
            // without being held in memory.
            apk.outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
        }
        LOG.i(TAG, "downloaded ${apk.length()} bytes")
        return apk
    }

    companion object {
        private const val TAG = "SHS#StubDownloadUpdaterWorker"
    }
}
