/*
 * Declares the storage contract for per-data-type sync bookkeeping, kept as DataTypeSync entities.
 * For each type it covers the last download, upload, delete and cold-sync times, the download
 * offset, the last uploaded uuid and the upload flags. Subclasses supply every query and write,
 * and the one concrete method combines getDataEntity, updateEntity and insertEntity into an
 * upsert.
 */
package com.samsung.android.service.health.server.db

import androidx.core.util.Consumer
import com.samsung.android.service.health.server.entity.DataTypeSync

abstract class SyncAccess {
    abstract fun minUploadTimeWithType(types: Collection<String>): Long

    abstract fun getLastDownloadTime(dataType: String?): Long

    abstract fun getColdSyncTime(dataType: String?): Long

    abstract fun getLastUploadTime(dataType: String?): Long

    abstract fun getLastDeleteTime(dataType: String?): Long

    abstract fun getLastDownloadOffset(dataType: String): String?

    abstract fun getLastUploadUuid(dataType: String?): String?

    abstract fun getDataEntity(dataType: String): DataTypeSync?

    abstract fun getIsAllDataUpload(dataType: String): Boolean

    abstract fun getIsSameModifiedTime(dataType: String): Boolean

    abstract fun deleteAllSyncStoreEntity()

    abstract fun insertAllEntities(entities: List<DataTypeSync>)

    abstract fun insertEntity(entity: DataTypeSync)

    abstract fun updateEntity(data: DataTypeSync)

    /**
     * Upsert keyed by dataType. If a stored entity exists, func changes it and it is updated. If
     * none exists, func changes a new DataTypeSync(dataType), which is then inserted. Either way
     * func runs before the write, so callers only set fields and never choose between insert and
     * update.
     */
    open fun updateEntity(dataType: String, func: Consumer<DataTypeSync>) {
        val dataEntity = getDataEntity(dataType)
        if (dataEntity != null) {
            func.accept(dataEntity)
            updateEntity(dataEntity)
        } else {
            val syncEntity = DataTypeSync(dataType)
            func.accept(syncEntity)
            insertEntity(syncEntity)
        }
    }
}
