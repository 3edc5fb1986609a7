/*
 * Runs a one-time WorkManager job that calls UserPrivacyServerRequester.createUser with a user id,
 * token and URL. trigger packs these three strings into the work's input Data and enqueues the job
 * under a unique name. createWork reads the strings back, skips the request if any is empty, and
 * maps the boolean result to Result.success or Result.failure.
 */
package com.samsung.android.service.health.datacontrol.privacy

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Single

class RegisterUserWorker(private val context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        // Absent keys become empty strings, which the check below then rejects.
        val saUserId = inputData.getString(PARAM_SA_USER_ID) ?: ""
        val saToken = inputData.getString(PARAM_SA_TOKEN) ?: ""
        val saUrl = inputData.getString(PARAM_SA_URL) ?: ""

        // All three values must be non-empty; otherwise the worker returns failure at once without
        // sending any request.
        return if (saUserId.isNotEmpty() && saToken.isNotEmpty() && saUrl.isNotEmpty()) {
            LOG.d(TAG, "createWork: request createUser: $saUserId")
            // A request error is logged and turned into false, so the Single still emits
            // Result.failure instead of signalling an error.
            UserPrivacyServerRequester.createUser(context, saUserId, saToken, saUrl)
                .onErrorReturn { throwable ->
                    LOG.d(TAG, "createWork:createUser:onErrorReturn: $throwable")
                    false
                }
                .flatMap { isSuccess ->
                    if (isSuccess) {
                        LOG.d(TAG, "createWork:flatMap:success: $saUserId")
                        return@flatMap Single.just(Result.success())
                    } else {
                        LOG.d(TAG, "createWork:flatMap:failure: $saUserId")
                        return@flatMap Single.just(Result.failure())
                    }
                }
        } else {
            // Only whether the token is empty is logged, never its value.
            LOG.d(TAG, "createWork: invalid input data $saUserId, token empty: ${saToken.isEmpty()}, $saUrl")
            Single.just(Result.failure())
        }
    }

    companion object {
        private const val TAG = "SHS#RegisterUserWorker"
        private const val PARAM_SA_USER_ID = "saUserId"
        private const val PARAM_SA_TOKEN = "saToken"
        private const val PARAM_SA_URL = "saUrl"

        fun trigger(context: Context, saUserId: String, saToken: String, saUrl: String) {
            LOG.d(TAG, "trigger: $saUserId")
            val param = Data.Builder().putString(PARAM_SA_USER_ID, saUserId).putString(PARAM_SA_TOKEN, saToken)
                .putString(PARAM_SA_URL, saUrl).build()
            val workRequest = OneTimeWorkRequest.Builder(RegisterUserWorker::class.java)
                .setInputData(param)
                .addTag(TAG).build()
            // With KEEP, a trigger made while unfinished work with this name exists is ignored, so
            // at most one registration is queued or running at a time.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
