package com.samsung.android.service.health.stub

import android.content.Context

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

import unnamed.CallbackSingle
import unnamed.Checks
import unnamed.EventCallback
import unnamed.FallbackSource
import unnamed.MappedSingle
import unnamed.RequestFactory
import unnamed.ResultMappers
import unnamed.SchedulerPool
import unnamed.SingleResult
import unnamed.StubCheckTask
import unnamed.StubInfoProvider
import unnamed.StubParams
import unnamed.StubUpdateHelper
import unnamed.SwitchFunction
import unnamed.TimeoutSingle

class StubUpdateCheckerWorker(@JvmField val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    override fun createWork(): SingleResult {
        val stubUtil = StubUpdateHelper(context)
        val context = stubUtil.context
        val TAG = StubParams.forUpdateCheck(context)
        val stubCategoryInfo = StubInfoProvider.getCategoryInfo(context)
        val OS = stubCategoryInfo.first as String
        val stubVersion = stubCategoryInfo.second as String
        val source = StubInfoProvider.prepare(context)
        val unit = TimeUnit.MINUTES
        // This worker passes FallbackSource(1), where the download worker passes
        // FallbackSource(0).
        val fallback = FallbackSource(1)
        val scheduler = SchedulerPool.computation
        Checks.requireNonNull(unit, "unit is null")
        Checks.requireNonNull(scheduler, "scheduler is null")
        // This uses the same one-minute bound on the computation scheduler as the download worker.
        val timeout = TimeoutSingle(source, 1L, unit, scheduler, fallback)
        val task = StubCheckTask(OS, stubVersion, TAG, stubUtil, 7)
        val mapper = SwitchFunction(4, task)
        val checked = MappedSingle(timeout, mapper, 0)
        val callback = EventCallback(24)
        // EventCallback(24) wraps the check before the result mapping, not after it.
        val guarded = CallbackSingle(1, checked, callback, null)
        val resultMapper = SwitchFunction(7, ResultMappers.TO_CHECK_RESULT)
        return MappedSingle(guarded, resultMapper, 0)
    }

    companion object {
        /**
         * PeriodicStubWorker starts its chain with a request from this factory, so this check runs
         * before the download step.
         */
        @JvmField
        val requestFactory = RequestFactory(19, 0)
    }
}
