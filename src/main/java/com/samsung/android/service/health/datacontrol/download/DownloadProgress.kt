/*
 * Holds one download progress snapshot: phase flag, counts and percentage.
 */
package com.samsung.android.service.health.datacontrol.download

data class DownloadProgress(val isDownloadPhase: Boolean, val processedCount: Int, val maxCount: Int, val percentage: Int)
