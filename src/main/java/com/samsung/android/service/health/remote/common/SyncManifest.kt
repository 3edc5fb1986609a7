package com.samsung.android.service.health.remote.common

import com.samsung.android.service.health.remote.config.DataBehavior

/**
 * Data Model
 *
 * @param manifestName Root manifest id.
 * @param fieldType 3 for blob fields, 4 for file fields, 0 otherwise
 * @param upRecordLimit the max. number of records to up-sync. The range is from 1 to 1000
 * @param downRecordLimit the max. number of records to down-sync. The range is from 1 to 1000
 */
class SyncManifest private constructor(
    val manifestName: String,
    val fieldType: Int,
    val upRecordLimit: Int,
    val downRecordLimit: Int
) {
    companion object {
        fun create(entry: Map<String, DataBehavior.SyncEntry>, manifest: String, type: Int): SyncManifest {
            // A config recordLimit of 0 or less counts as unset. A value above 1000 is clamped,
            // for example 1500 becomes 1000.
            var unitCountLimit: Int? = entry[manifest]?.let {
                var limit: Int? = if (it.recordLimit > 0) it.recordLimit else null
                if (it.recordLimit > 1000) limit = 1000
                limit
            }

            // The up limit is 200 for every type except file type, which gets 15. The config value
            // sets only the down limit.
            var rowUpMin = if (type == 4) 15 else 200
            if (unitCountLimit != null) {
                // Limit is already set from the config file
            } else if (type == 3) {
                unitCountLimit = 500
            } else if (type == 4) {
                rowUpMin = 15
                unitCountLimit = 50
            } else {
                unitCountLimit = 1000
            }

            // rowUpMin is the up limit and unitCountLimit is the down limit.
            return SyncManifest(manifest, type, rowUpMin, unitCountLimit)
        }

        /**
         * The null fallbacks match create's defaults for field type 0.
         */
        fun getMaxRecordLimitToUpSync(data: SyncManifest?) = data?.upRecordLimit ?: 200

        fun getMaxRecordLimitToDownSync(data: SyncManifest?) = data?.downRecordLimit ?: 1000
    }

    override fun toString() =
        "SyncManifest(name=$manifestName, up=$upRecordLimit, down=$downRecordLimit, type=$fieldType)"
}
