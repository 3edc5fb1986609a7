/*
 * Builds a cursor of start_time, end_time and energy rows in which each row's energy is one
 * interval's active energy plus the basal energy of that same interval. getData swaps the
 * LOCAL_DEVICE marker for this device's uid and passes the parameters to getTotalEnergyBurned.
 * That method builds a fresh ActiveEnergyBurnedAggregator from the same lazy providers, takes its
 * interval list, asks ActiveEnergyBurnedAggregatorUtil for the matching basal values and sums the
 * two lists position by position. Nothing runs until the returned Single is subscribed.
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

class TotalEnergyBurnedAggregator(
    private val genericDatabaseManager: Lazy<GenericDatabaseManager>,
    private val deviceManager: Lazy<DeviceProvider>,
    private val userProfile: Lazy<UserProfile>
) : QueryAggregator {
    private val db by lazy { genericDatabaseManager.get() }
    /**
     * Blocks the first caller until the local device is emitted; the uid is then kept for the life
     * of this object.
     */
    private val localDeviceID by lazy { deviceManager.get().localDevice.blockingGet().uid }
    private val userProfileHelper by lazy { userProfile.get() }

    companion object {
        private val TAG = LOG.makeTag("TotalEnergyBurnedAggregator")
    }

    override fun getData(deviceUUID: String, pkgName: String, startTime: Long, endTime: Long, timeGroup: TimeGroupUnit?,
                         groupAmount: Int?, isLocalDateTime: Boolean): Single<Cursor> {
        val params = QueryAggregator.QueryParams(if (deviceUUID.equals("LOCAL_DEVICE")) localDeviceID else deviceUUID,
            pkgName, startTime, endTime, timeGroup, groupAmount, isLocalDateTime)
        return getTotalEnergyBurned(params)
    }

    fun getTotalEnergyBurned(params: QueryAggregator.QueryParams): Single<Cursor> {
        // The work is deferred to subscription, so exceptions from the queries arrive as the
        // Single's error instead of being thrown here.
        return Single.fromCallable {
            LOG.d(TAG, "Running TotalEnergyAggregator")
            val activeEnergyBurnedAggregator =
                ActiveEnergyBurnedAggregator(genericDatabaseManager, deviceManager, userProfile)

            LOG.d(TAG, "Called ActiveEnergyBurnedAggregator success")
            val columns = arrayOf("start_time", "end_time", "energy")
            val cursor = MatrixCursor(columns)
            val activeList: ArrayList<EnergyData> =
                activeEnergyBurnedAggregator.getActiveDataList(params) as ArrayList<EnergyData>
            val basalEnergyList = ActiveEnergyBurnedAggregatorUtil.getBasalEnergyList(
                activeList, params.isLocalDateTime, db, localDeviceID, userProfileHelper
            )
            // Total energy = active energy + basal energy for the same interval
            activeList.forEachIndexed { index, energy ->
                val startTime = energy.startTime
                val endTime = energy.endTime
                // Entries are paired by index, so basal entry i must cover the same interval as
                // active entry i; 120 active plus 60 basal gives a row of 180 before rounding.
                val totalEnergy = round(energy.energy + basalEnergyList[index].energy)
                cursor.addRow(arrayOf(startTime, endTime, totalEnergy))
            }
            LOG.d(TAG, "Returning Cursor. Cursor count: ${cursor.count}")
            cursor
        }
    }
}
