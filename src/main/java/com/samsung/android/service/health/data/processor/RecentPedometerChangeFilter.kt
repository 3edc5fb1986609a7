/*
 * Filters database change notifications so that only recent pedometer changes from one device pass
 * on. It logs the change's device and package name. It then requires the change start time to be
 * later than 28 days before Clock's current time, and the change's device UUID to equal this
 * device's uid.
 */
package com.samsung.android.service.health.data.processor

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.data.processor.utils.DebugLogUtil
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class RecentPedometerChangeFilter(private val device: SourceDevice) : Predicate<GenericDatabaseProvider.ChangeInfo> {
    override fun test(changeInfo: GenericDatabaseProvider.ChangeInfo): Boolean {
        DebugLogUtil.debugLog("DeviceSummaryProcessor", "init() DeviceSummary Trigger from PedometerData : change info" +
                "  = " + changeInfo.deviceUuid + ", packageName = " + changeInfo.packageName)
        // startTime is asserted non-null; a change without one throws a NullPointerException
        // inside the predicate, which RxJava delivers downstream as an error.
        val changeTime = changeInfo.startTime!!
        // Only changes from the last 28 days on this device trigger a summary
        return changeTime > Clock.currentTimeMillis() - TimeUnit.DAYS.toMillis(28L) &&
                changeInfo.deviceUuid == device.uid
    }
}
