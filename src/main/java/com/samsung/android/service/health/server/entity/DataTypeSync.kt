/*
 * Holds one data type's sync bookkeeping as mutable fields: times and flags start at zero or
 * false, and the offset and UUID start at null.
 */
package com.samsung.android.service.health.server.entity

import androidx.annotation.Keep

@Keep
class DataTypeSync(val dataType: String) {
	var lastDownloadOffset: String? = null
	var lastDownloadTime: Long = 0
	var lastUploadTime: Long = 0
	var lastUploadUuid: String? = null
	var lastResetTime: Long = 0
	var lastDeleteTime: Long = 0
	var isSameModifiedTime: Boolean = false
	var coldSyncTime: Long = 0
	var isAllDataUpload: Boolean = false
}
