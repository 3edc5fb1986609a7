package com.samsung.android.service.health.tracking.common

import com.samsung.android.service.health.tracking.data.ServiceDataPoint

/**
 * Only onFlushCompleted lacks a default body, so every implementer must supply it; both
 * onDataUpdated overloads default to doing nothing.
 */
interface IDataUpdatedListener {

    /**
     * This is invoked to sync data points and receive data
     * @param serviceDataPointList list of service data points
     */
    fun onDataUpdated(serviceDataPointList: List<ServiceDataPoint>) {}

    /**
     * This is invoked to sync data points and receive data
     * @param serviceDataPoint service data point
     */
    fun onDataUpdated(serviceDataPoint: ServiceDataPoint) {}

    /**
     *This is invoked when data stream completely flushed all cached data to client listener.
     */
    fun onFlushCompleted()
}
