/*
 * Filters database change notifications. A change passes only if its start time falls within the
 * last 28 days and it comes from a device other than the given one.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

internal class DeviceChangeFilter(private val hDevice: SourceDevice) : Predicate<GenericDatabaseProvider.ChangeInfo> {

    override fun test(changeInfo: GenericDatabaseProvider.ChangeInfo): Boolean {

        LOG.d("AllDeviceProcessor", "init() AllDeviceSummary Trigger from PedometerData on Sync: change info " +
                " = ${changeInfo.deviceUuid}, packageName = ${changeInfo.packageName}")

        // startTime must be non-null, or the !! throws. The 28-day window is measured from the
        // system clock each time a change is tested.
        return changeInfo.startTime!! > (System.currentTimeMillis() -
                TimeUnit.DAYS.toMillis(28).toLong()) &&
                changeInfo.deviceUuid != hDevice.uid
    }
}
