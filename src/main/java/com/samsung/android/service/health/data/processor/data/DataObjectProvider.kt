/*
 * Fills daily summary records for steps, distance, active energy, active time and basal energy
 * with the same header: a generated data UUID, the device UUID, a fixed package name, start, end,
 * create and update times, and the default time zone's offset at the start time. The first four
 * methods write into the summary passed in (or a new one by default), zero its totals, empty its
 * binning list and return that same object. The basal method builds a new object and sets only the
 * header. The class keeps no state, so the calls can come in any order.
 */
package com.samsung.android.service.health.data.processor.data

import com.samsung.android.service.health.base.data.hsp.dao.ActiveEnergyBurnedSummary
import com.samsung.android.service.health.base.data.hsp.dao.ActiveTimeSummary
import com.samsung.android.service.health.base.data.hsp.dao.BasalEnergySummary
import com.samsung.android.service.health.base.data.hsp.dao.DistanceSummary
import com.samsung.android.service.health.base.data.hsp.dao.StepSummary
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import java.util.TimeZone

class DataObjectProvider {
    /**
     * The caller's summary is changed in place and returned, not copied, so passing an existing
     * record resets it, giving it a new datauuid and an empty binningData.
     */
    fun provideStepSummaryObject(deviceUUID: String = "", sTime: Long = 0L, cTime: Long = 0L, summary: StepSummary = StepSummary()): StepSummary {
        summary.datauuid = DataUtil.generateDataUuid()
        summary.deviceuuid = deviceUUID
        summary.packageName = "com.samsung.android.service.health"
        summary.startTime = sTime
        // The end time is derived only from sTime, stepped by 1 through
        // HUtcTime.moveDayAndStartOfDay, and does not depend on cTime.
        summary.endTime = HUtcTime.moveDayAndStartOfDay(sTime, 1)
        summary.createTime = cTime
        // updateTime takes sTime, not cTime.
        summary.updateTime = sTime
        // getOffset uses the daylight-saving rule in force at sTime and returns milliseconds, so a
        // default zone at UTC+9 gives 32400000.
        summary.timeOffset = TimeZone.getDefault().getOffset(sTime).toLong()
        summary.stepCount = 0
        summary.runCount = 0
        summary.binningData = ArrayList()

        return summary
    }

    fun provideDistanceSummaryObject(deviceUUID: String = "", sTime: Long = 0L, cTime: Long = 0L, summary: DistanceSummary = DistanceSummary()): DistanceSummary {
        summary.datauuid = DataUtil.generateDataUuid()
        summary.deviceuuid = deviceUUID
        summary.packageName = "com.samsung.android.service.health"
        summary.startTime = sTime
        summary.endTime = HUtcTime.moveDayAndStartOfDay(sTime, 1)
        summary.createTime = cTime
        summary.updateTime = sTime
        summary.timeOffset = TimeZone.getDefault().getOffset(sTime).toLong()
        summary.distance = 0.0
        summary.binning = ArrayList()

        return summary
    }

    fun provideEnergySummaryObject(deviceUUID: String = "", sTime: Long = 0L, cTime: Long = 0L, summary: ActiveEnergyBurnedSummary = ActiveEnergyBurnedSummary()): ActiveEnergyBurnedSummary {
        summary.datauuid = DataUtil.generateDataUuid()
        summary.deviceuuid = deviceUUID
        summary.packageName = "com.samsung.android.service.health"
        summary.startTime = sTime
        summary.endTime = HUtcTime.moveDayAndStartOfDay(sTime, 1)
        summary.createTime = cTime
        summary.updateTime = sTime
        summary.timeOffset = TimeZone.getDefault().getOffset(sTime).toLong()
        summary.energy = 0.0
        summary.binning = ArrayList()

        return summary
    }

    fun provideActiveTimeSummaryObject(deviceUUID: String = "", sTime: Long = 0L, cTime: Long = 0L, activeTimeSummary: ActiveTimeSummary = ActiveTimeSummary()): ActiveTimeSummary {
        activeTimeSummary.datauuid = DataUtil.generateDataUuid()
        activeTimeSummary.deviceuuid = deviceUUID
        activeTimeSummary.packageName = "com.samsung.android.service.health"
        activeTimeSummary.startTime = sTime
        activeTimeSummary.endTime = HUtcTime.moveDayAndStartOfDay(sTime, 1)
        activeTimeSummary.createTime = cTime
        activeTimeSummary.updateTime = sTime
        activeTimeSummary.timeOffset = TimeZone.getDefault().getOffset(sTime).toLong()
        activeTimeSummary.runTime = 0L
        activeTimeSummary.walkTime = 0L
        activeTimeSummary.activeTime = 0L
        activeTimeSummary.binning = ArrayList()

        return activeTimeSummary
    }

    /**
     * Unlike the other methods, this one has no defaults and takes no summary argument, and it
     * sets no totals, leaving them as the BasalEnergySummary constructor left them.
     */
    fun provideBasalEnergySummaryObject(deviceUUID: String, sTime: Long, cTime: Long): BasalEnergySummary {
        val summary = BasalEnergySummary()
        summary.datauuid = DataUtil.generateDataUuid()
        summary.deviceuuid = deviceUUID
        summary.packageName = "com.samsung.android.service.health"
        summary.startTime = sTime
        summary.endTime = HUtcTime.moveDayAndStartOfDay(sTime, 1)
        summary.createTime = cTime
        summary.updateTime = sTime
        summary.timeOffset = TimeZone.getDefault().getOffset(sTime).toLong()
        return summary
    }
}
