package com.samsung.android.service.health.data.disposer

import java.util.concurrent.TimeUnit
import unnamed.BaseDisposerService
import unnamed.PeriodicTask
import unnamed.TaskAction
import unnamed.TaskHandle
import unnamed.TaskResult

class DataDisposerService : BaseDisposerService() {
    companion object {
        @JvmField
        val TAG = "SHS#" + "data.DataDisposerService"

        /**
         * The task repeats once a day: TimeUnit.DAYS.toMillis(1) is 86,400,000 ms.
         */
        @JvmField
        val disposeTask = PeriodicTask(DataDisposerService::class.java, 9859235, TimeUnit.DAYS.toMillis(1),
            "DataDisposerService.disposeTime", TAG)
    }

    lateinit var disposerHandleP: TaskHandle
    lateinit var disposerHandleQ: TaskHandle

    override fun getTaskInfo(): PeriodicTask {
        return disposeTask
    }

    override fun createTask(): TaskResult {
        return TaskResult(
            1, TaskAction(3, this))
    }

    override fun onDispose() {
    }
}
