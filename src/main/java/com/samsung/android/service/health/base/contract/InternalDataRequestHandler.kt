package com.samsung.android.service.health.base.contract

import com.samsung.android.service.health.base.data.hsp.dao.RawPedometerValue
import io.reactivex.Completable

/**
 * Internal data request interface.
 */
interface InternalDataRequestHandler {

    /*
        Request data replacement.
        @batch Raw values to be replaced
        @return Completes when the replacement is done
     */
    fun replaceRawPedometerData(batch: ArrayList<RawPedometerValue>): Completable
}
