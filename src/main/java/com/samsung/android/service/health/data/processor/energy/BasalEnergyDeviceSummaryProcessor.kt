/*
 * Keeps one basal energy summary per device per day for the local device. Changes to basal
 * metabolic rate, height or weight fire a "bmr_update" task trigger, and process() or
 * doTaskForBmrUpdate() then runs the summary pass. The pass reads the local device's last summary,
 * or a new one for today, and takes its update time. From that time and a query, it walks day
 * starts up to today, pairing each day's existing or new summary with that day's BMR and writing
 * it back. The run timestamp lives in currentTime, so the summary pass has to set it before any
 * day is written.
 */
package com.samsung.android.service.health.data.processor.energy

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.data.SourceDevice
import com.samsung.android.service.health.base.data.hsp.dao.BasalEnergySummary
import com.samsung.android.service.health.base.data.processor.TaskTrigger
import com.samsung.android.service.health.base.util.Clock
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.calendar.HUtcTime
import com.samsung.android.service.health.data.processor.data.DataObjectProvider
import com.samsung.android.service.health.data.processor.query.BasalEnergyQueryBuilder

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BasalEnergyDeviceSummaryProcessor(
        val deviceProvider: Lazy<DeviceProvider>,
        val genericDatabase: Lazy<GenericDatabaseProvider>,
        val basalEnergyQueryBuilder: BasalEnergyQueryBuilder,
        val objectProvider: DataObjectProvider) {

    /**
     * Timestamp of the current run, set by summarizeBasalEnergyForDeviceSync and read as the
     * update time and today's boundary by the methods below; it is 0 before the first run.
     */
    var currentTime = 0L
    val tag = "BasalEnergyDeviceSummaryProcessor"


    init {
        // The three data change streams are merged and throttled to at most one trigger per 60
        // seconds, so a burst of edits yields one "bmr_update" trigger instead of one per change.
        genericDatabase.get().observeDataChanged("com.samsung.hsp.basal_metabolic_rate")
                .mergeWith(genericDatabase.get().observeDataChanged("com.samsung.hsp.height"))
                .mergeWith(genericDatabase.get().observeDataChanged("com.samsung.hsp.weight"))
                .throttleLatest(60, TimeUnit.SECONDS)
                .flatMapCompletable {
                    LOG.d(tag, "init() Basal summary Trigger : change info:  dataType = " +
                            it.dataType + ", deviceUuid = " + it.deviceUuid +
                            ", packageName = " + it.packageName)
                    TaskTrigger.trigger("bmr_update")
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun getBasalEnergyByStartTime(deviceUUID: String, startTime: Long): Single<BasalEnergySummary> {

        // The fallback summary is built eagerly with the current currentTime each time this is
        // called, but it is emitted only when the query finds no summary for that start time.
        return basalEnergyQueryBuilder.getDeviceSummaryByStartTime(deviceUUID, startTime)
                .switchIfEmpty(Maybe.just(objectProvider.provideBasalEnergySummaryObject(deviceUUID, startTime, currentTime)))
                .also {
                    LOG.d(tag, "No summary for this start Time : $startTime")
                }
                .toSingle()
    }

    fun summarizeBasalEnergyForDeviceSync(): Single<Long> {

        LOG.d(tag, "summarizeBasalEnergyBurned")
        // Must be set before the per-day updates run, since they stamp updateTime and compare
        // createTime against this value.
        currentTime = Clock.currentTimeMillis()
        val today = HUtcTime.getStartOfDay(currentTime)
        return deviceProvider.get().localDevice
                .map { healthDevice: SourceDevice -> healthDevice.uid }
                .map { localDeviceUUID: String ->
                    LOG.d(tag, "getLocalDevice = $localDeviceUUID")
                    // A query error is logged and treated as empty, so the chain falls back to a
                    // new summary starting today rather than failing.
                    basalEnergyQueryBuilder.getLastDeviceSummary(localDeviceUUID)
                            .onErrorComplete { t: Throwable ->
                                LOG.d(tag, "getLastDeviceSummary exception: $t")
                                true
                            }
                            .switchIfEmpty(Maybe.just(objectProvider
                                    .provideBasalEnergySummaryObject(localDeviceUUID,
                                            today, currentTime)
                                    .also {
                                        LOG.d(tag, "No summary in DB, Basal Energy Burned Summary object created: $it")
                                    }))
                            .flatMapCompletable { lastBEBSummary ->
                                LOG.d(tag, "last BEB summary = $lastBEBSummary")
                                val lastUpTime = lastBEBSummary.updateTime
                                LOG.d(tag, "Last summary time: $lastUpTime, " +
                                        "Today time: $today, " +
                                        "last summary value: ${lastBEBSummary.basalEnergy}")
                                // The last summary's update time becomes the lower bound for the
                                // day walk.
                                updatePreviousDayBasalEnergyBurned(lastUpTime, localDeviceUUID)
                            }.subscribe({}, { t: Throwable ->
                                LOG.d(tag, "Basal summary update exception: $t")
                            })
                }.map { this.currentTime }
    }

    /*
        updatePreviousDayBasalEnergyBurned()
        Start summarizing all the BMR values from minStartTime until today,
        Stored one summary record of 24hrs and its fields are updated
        for each BMR changes in the 24hrs period.
        Also, BasalEnergySummary of today is continuously updated here.
     */
    fun updatePreviousDayBasalEnergyBurned(lastSummaryTime: Long, uuid: String): Completable {
        LOG.d(tag, "Update Previous Days BEB summary")
        val today = HUtcTime.getStartOfDay(currentTime)
        // Drops milliseconds below a whole minute, e.g. 90,500 becomes 60,000.
        var summaryStartTime: Long = lastSummaryTime - lastSummaryTime % 60000
        LOG.d(tag, "summaryStartTime before: $summaryStartTime")

        return basalEnergyQueryBuilder
                .getMinStartTimeForBMRAndProfileUpdate(summaryStartTime, uuid)
                .map { summaryStartTimeFromQuery ->
                    LOG.d(tag, "summaryStartTimeFromQuery: $summaryStartTimeFromQuery")
                    summaryStartTime = summaryStartTimeFromQuery
                    // The query result is moved to the start of its day, so every list entry is a
                    // day boundary comparable with today.
                    summaryStartTime = HUtcTime.getStartOfDay(summaryStartTime)
                    val summaryStartTimeList: MutableList<Long> = mutableListOf()
                    LOG.d(tag, "summaryStartTime after: $summaryStartTime " +
                            "" + "")

                    // one entry per day start, 24h apart
                    while (summaryStartTime <= today) {
                        summaryStartTimeList.add(summaryStartTime)
                        summaryStartTime += 86400000L
                    }
                    summaryStartTimeList
                }.flatMapObservable { t -> Observable.fromIterable(t) }
                // only logs on subscription and completes without emitting
                .switchIfEmpty(ObservableSource<Long> { observer ->
                    LOG.d(tag, "No summary update required.")
                    Observable.empty<Long>().subscribe(observer)
                })
                .flatMapCompletable {
                    // The day's window runs from its start to the start of the following day.
                    val dayAfter = HUtcTime.moveDayAndStartOfDay(it, 1)
                    LOG.d(tag, "Inserting/Updating basal record for Start time : $it")
                    // Pairs the day's stored summary, or a new one, with that day's BMR before
                    // writing, so each day produces one insert or update.
                    Single.zip(getBasalEnergyByStartTime(uuid, it),
                            basalEnergyQueryBuilder.getBmrForDay(it, dayAfter),
                            BiFunction { dayBasalSummary: BasalEnergySummary,
                                         bmrOfTheDay: Double -> updateDayBasalEnergyBurned(dayBasalSummary, bmrOfTheDay) })
                            .flatMapCompletable { e -> e }
                }
    }

    fun updateDayBasalEnergyBurned(dayBasalSummary: BasalEnergySummary, bmrOfTheDay: Double): Completable {
        var delete = false
        LOG.d(tag, "BMR of the day : ${dayBasalSummary.startTime} = $bmrOfTheDay")
        dayBasalSummary.updateTime = currentTime
        dayBasalSummary.basalEnergy = bmrOfTheDay

        // The delete flag passed to the query builder is true only when the summary's createTime
        // equals this run's currentTime.
        if (dayBasalSummary.createTime == currentTime) {
            delete = true
        }
        LOG.d(tag, "BasalEnergyBurned for start time : ${dayBasalSummary.startTime} = ${dayBasalSummary.basalEnergy}")
        return basalEnergyQueryBuilder.insertOrUpdateSummaryToDb(dayBasalSummary, delete)
    }

    /**
     * Maps the emitted run time to true and moves the work onto the IO scheduler.
     */
    open fun process() = summarizeBasalEnergyForDeviceSync().map { true }.subscribeOn(Schedulers.io())

    @Suppress("unused")
    fun doTaskForBmrUpdate(): Boolean {
        LOG.d(tag, "doTask for BMR Update")
        // Blocks the caller until the pass returns, which happens once the inner summary chain has
        // been started, not when it finishes.
        return process().blockingGet()
    }
}
