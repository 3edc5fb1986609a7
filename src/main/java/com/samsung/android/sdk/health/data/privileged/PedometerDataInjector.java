package com.samsung.android.sdk.health.data.privileged;

import com.samsung.android.sdk.health.data.privileged.data.PedometerData;

import java.util.List;
import java.util.concurrent.Future;

/**
 * An interface that is used to insert pedometer data into the Health Platform.
 */
public interface PedometerDataInjector {
    /**
     * Inserts the pedometer data; a record of the same minute replaces the stored one.
     *
     * @param list Pedometer data to insert
     * @return A future value of this operation, done when the platform has stored the data
     */
    Future<Void> insertPedometerData(List<PedometerData> list);
}
