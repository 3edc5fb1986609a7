/*
 * Takes batches of raw pedometer values, converts each value to ContentValues and stamps every row
 * with shared metadata. The rows then go to GenericInternalRequest for its transactional
 * insert-then-update. All rows of one batch get the same creation and update time, the local
 * device id, the zone offset for that time and a fresh datauuid each.
 */
package com.samsung.android.service.health.data.hsp.request

import android.content.ContentValues
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.InternalDataRequestHandler
import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerValue
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.data.hsp.device.DeviceManager
import com.samsung.android.service.health.data.manifest.DataManifestManager
import com.samsung.android.service.health.data.query.TimeUtil
import io.reactivex.Completable

class InternalDataRequestAdapter(
    val deviceManager: dagger.Lazy<DeviceManager>,
    val manifestManager: dagger.Lazy<DataManifestManager>,
    val db: dagger.Lazy<GenericDatabaseProvider>
) : InternalDataRequestHandler {

    /**
     * The device id is looked up once, on first use, by blocking on the device manager. A null
     * local device throws here.
     */
    val localDeviceId by lazy {
        deviceManager.get().getLocalDevice().blockingGet()!!.uid
    }

    fun prepareContentValuesWithCommonInfo(time: Long, contentValues: ContentValues): ContentValues {
        contentValues.apply {
            put("datauuid", DataUtil.generateDataUuid())
            put("pkg_name", "com.samsung.android.service.health")
            put("create_time", time)
            put("update_time", time)
            put("deviceuuid", localDeviceId)
            put("time_offset", TimeUtil.getZoneOffset(time))
        }

        return contentValues
    }

    override fun replaceRawPedometerData(batch: ArrayList<RawPedometerValue>): Completable {
        return GenericInternalRequest(manifestManager, db.get()).let { request ->
            val data: MutableList<ContentValues> = arrayListOf<ContentValues>().apply {
                addAll(batch.map { it.toContentValues() })
            }
            // One timestamp is taken before the loop, so create_time, update_time and time_offset
            // are identical across the whole batch.
            val now = System.currentTimeMillis()

            data.forEach {
                prepareContentValuesWithCommonInfo(now, it)
            }

            request.replaceRawStep(data)
        }
    }
}
