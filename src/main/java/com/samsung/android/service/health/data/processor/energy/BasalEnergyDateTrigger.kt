/*
 * On a date change, logs and starts the "bmr_update" task on the RxJava io scheduler without
 * waiting for it, and returns true every time.
 */
package com.samsung.android.service.health.data.processor.energy

import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.schedulers.Schedulers

class BasalEnergyDateTrigger {
    @JvmField
    val tag = "BasalEnergyDateTrigger"

    fun doTaskForDateChange(): Boolean {
        LOG.d(tag, "doTask")
        TaskTrigger.trigger("bmr_update").subscribeOn(Schedulers.io()).subscribe()
        return true
    }
}
