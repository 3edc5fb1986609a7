package com.samsung.android.service.health.data.sdkpolicy

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ChainedOperation
import unnamed.DeferredOperation
import unnamed.Operation
import unnamed.OperationStream
import unnamed.PeriodicJobService
import unnamed.PeriodicTask
import unnamed.PeriodicTaskInfo
import unnamed.PolicyAction
import unnamed.Preconditions
import unnamed.Schedulers
import unnamed.SdkPolicyManager
import unnamed.Stream
import unnamed.StreamConvertible
import unnamed.TaskResult
import unnamed.TimedOperation
import unnamed.WorkerScheduler

class SdkPolicyJobService : PeriodicJobService() {
    override val jobInfo: PeriodicTask
        get() = SdkPolicyJobService.jobInfo
    @Inject
    lateinit var sdkPolicyManager: SdkPolicyManager

    override fun runTask(): TaskResult {
        val manager: SdkPolicyManager = this.sdkPolicyManager
        val policyUpdate: Operation = manager.fetchPolicy()
        val action = PolicyAction(manager, 0)
        val deferred = DeferredOperation(action, 0)
        val chained = ChainedOperation(policyUpdate, 0, deferred)
        val unit: TimeUnit = TimeUnit.MINUTES
        val scheduler: WorkerScheduler = Schedulers.computation
        Preconditions.requireNonNull(unit, "unit is null")
        Preconditions.requireNonNull(scheduler, "scheduler is null")
        // Give up after 3 minutes, then retry up to 2 more times
        val timed = TimedOperation(chained, 3L, unit, scheduler)
        val timedSource: Any = timed
        val stream: Stream = (if (timedSource is StreamConvertible) timedSource.toStream() else OperationStream(0, timed)).retry(2L)
        return TaskResult(2, stream)
    }

    companion object {
        val jobInfo: PeriodicTaskInfo = PeriodicTaskInfo(SdkPolicyJobService::class.java, 5951, TimeUnit.DAYS.toMillis(1L), "SdkPolicy.Provisioned", "SHS#" + "SdkPolicyJobService")
    }
}
