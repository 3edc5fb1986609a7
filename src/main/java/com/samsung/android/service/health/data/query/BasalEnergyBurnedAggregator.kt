/*
 * Computes basal energy burned over a time range and returns it as a Cursor of start_time,
 * end_time and energy rows. getData resolves the device id and packs the parameters.
 * getTotalBasalEnergyBurned splits the range into intervals and has
 * ActiveEnergyBurnedAggregatorUtil compute each one. It then fills a MatrixCursor inside a Single.
 */
package com.samsung.android.service.health.data.query

import android.database.Cursor
import android.database.MatrixCursor

import com.samsung.android.service.health.base.contract.DeviceProvider
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.data.hsp.TimeGroupUnit
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.GenericDatabaseManager

import dagger.Lazy

import io.reactivex.Single

class BasalEnergyBurnedAggregator(private val genericDatabaseManager: Lazy<GenericDatabaseManager>, private val deviceManager: Lazy<DeviceProvider>, private val userProfile: Lazy<UserProfile>) : QueryAggregator {
    val db: GenericDatabaseManager by lazy { genericDatabaseManager.get() }
    /**
     * Resolved on first use by blocking on the device provider's Single, so that thread waits for
     * it.
     */
    val localDeviceID: String by lazy { deviceManager.get().localDevice.blockingGet().uid }
    val userProfileHelper: UserProfile by lazy { userProfile.get() }

    override fun getData(deviceUUID: String, pkgName: String, startTime: Long, endTime: Long, timeGroup: TimeGroupUnit?,
                         groupAmount: Int?, isLocalDateTime: Boolean): Single<Cursor> {
        // The literal LOCAL_DEVICE is swapped for this device's uid, and any other id passes
        // through unchanged.
        val queryParams = QueryAggregator.QueryParams(deviceUUID = if (deviceUUID == "LOCAL_DEVICE") localDeviceID else deviceUUID,
                pkgName = pkgName,
                startTime = startTime,
                endTime = endTime,
                timeGroup = timeGroup,
                groupAmount = groupAmount,
                isLocalDateTime = isLocalDateTime)
        return getTotalBasalEnergyBurned(queryParams)
    }

    fun getTotalBasalEnergyBurned(params: QueryAggregator.QueryParams): Single<Cursor> {
        // fromCallable defers all work until subscription, and each subscription builds a fresh
        // cursor.
        return io.reactivex.Single.fromCallable {
            LOG.d(TAG, "Running BasalEnergyAggregator")

            val columns = arrayOf("start_time", "end_time", "energy")
            val cursor = MatrixCursor(columns)

            val timeGroupList: MutableList<EnergyData> = ArrayList()

            LOG.d(TAG, "TimeGroupUnit: " + params.timeGroup?.name + ", Amount: " + params.groupAmount)

            // Without a time group the whole range becomes one interval, and groupAmount is not
            // read.
            if (params.timeGroup == null) {
                timeGroupList += EnergyData(params.startTime, params.endTime)
            } else {
                // With a time group, a null groupAmount makes the !! throw, and the Single emits
                // that as an error.
                TimeUtil.getDurationList(params.startTime, params.endTime, params.timeGroup, params.isLocalDateTime, params.groupAmount!!).forEach {
                    timeGroupList += EnergyData(it.first, it.second)
                }
            }

            // Energy is computed for these intervals using the local device id and the user
            // profile.
            val list = ActiveEnergyBurnedAggregatorUtil.getBasalEnergyList(timeGroupList, params.isLocalDateTime, db, localDeviceID, userProfileHelper)
            list.forEach {
                // Each energy value is replaced by round's result first, so the list and the
                // cursor row hold the same number.
                it.energy = round(it.energy)
                cursor.addRow(arrayOf(it.startTime, it.endTime, it.energy))
            }

            LOG.d(TAG, "Returning Cursor. Cursor count: " + cursor.count)
            cursor
        }
    }

    companion object {
        private val TAG = LOG.makeTag("BasalEnergyBurnedAggregator")
    }
}
