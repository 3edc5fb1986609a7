package com.samsung.android.service.health.stub

import android.content.Context
import android.telephony.TelephonyManager

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

import unnamed.Checks
import unnamed.FallbackSource
import unnamed.JustMaybe
import unnamed.MaybeFunction
import unnamed.MaybeResult
import unnamed.MaybeToSingle
import unnamed.RequestFactory
import unnamed.ResultMappers
import unnamed.SchedulerPool
import unnamed.SingleResult
import unnamed.SingleToMaybe
import unnamed.StubDownloadHelper
import unnamed.StubDownloadTask
import unnamed.StubInfoProvider
import unnamed.StubParams
import unnamed.SwitchFunction
import unnamed.TimeoutSingle

class StubDownloadUpdaterWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): SingleResult {
        val stubUtil = StubDownloadHelper(context)
        val context = stubUtil.context
        val TAG = StubParams.forDownload(context)
        try {
            context.getSystemService("phone") as TelephonyManager
        } catch (e: SecurityException) {
            // Access to the telephony service may be denied; it is not needed further.
        }
        val stubCategoryInfo = StubInfoProvider.getCategoryInfo(context)
        // Both casts throw ClassCastException if the category info pair does not hold strings, so
        // createWork throws before any work is built.
        val OS = stubCategoryInfo.first as String
        val stubVersion = stubCategoryInfo.second as String
        val source = StubInfoProvider.prepare(context)
        val unit = TimeUnit.MINUTES
        val fallback = FallbackSource(0)
        val scheduler = SchedulerPool.computation
        Checks.requireNonNull(unit, "unit is null")
        Checks.requireNonNull(scheduler, "scheduler is null")
        // The prepared source is bounded by one minute on the computation scheduler, with
        // FallbackSource(0) passed as the alternative source.
        val timeout = TimeoutSingle(source, 1L, unit, scheduler, fallback)
        val task = StubDownloadTask(OS, stubVersion, TAG, stubUtil)
        val mapper = MaybeFunction(25, task)
        // An empty result becomes false, so the download result mapping always receives a value.
        val maybe: MaybeResult = SingleToMaybe(timeout, 3, mapper).orElse(JustMaybe.of(false))
        val resultMapper = SwitchFunction(3, ResultMappers.TO_DOWNLOAD_RESULT)
        return MaybeToSingle(maybe, 0, resultMapper)
    }

    companion object {
        /**
         * PeriodicStubWorker builds the step queued after the update check from this factory.
         */
        @JvmField
        val requestFactory = RequestFactory(16, 0)
    }
}
