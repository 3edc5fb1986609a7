package com.samsung.android.sdk.health.data.privileged.internal;

import android.database.Cursor;

import com.samsung.android.sdk.health.data.privileged.PrivilegedDataService;
import com.samsung.android.sdk.health.data.privileged.PrivilegedHealthDataClient;

import java.util.concurrent.Future;

import unnamed.ReadChangedDataTask;
import unnamed.ReadDataTask;

/**
 * @hide
 */
public class PrivilegedHealthDataClientImpl implements PrivilegedHealthDataClient {
    /**
     * Usually the shared service from getInstance, so all clients use one connection.
     */
    public final PrivilegedDataService service;

    public PrivilegedHealthDataClientImpl(PrivilegedDataService service) {
        this.service = service;
    }
    /**
     * Reads the changed data corresponding to the data type and in the time range.
     *
     * @param dataType  Data type to read
     * @param startTime Start time to read changed data in milliseconds.
     * @param endTime   End time to read changed data in milliseconds.
     * @return A future value of this operation
     */
    @Override
    public Future<Cursor> readChangedData(String dataType, long startTime, long endTime) {
        // Nothing is read here. The read runs on the caller's thread when get is called on the
        // returned future.
        ReadDataFutureTask futureResult = new ReadDataFutureTask();
        ReadChangedDataTask runnable = new ReadChangedDataTask(
                this, dataType, startTime, endTime, futureResult);
        futureResult.setRunnable(runnable);
        return futureResult;
    }

    /**
     * Reads data corresponding to the data type.
     * The selection condition can be described in a SQL query format.
     *
     * @param dataType  Data type to read
     * @param selection The selection condition.
     *                  For example, "start_time > 1234567 AND start_time < 2345678"
     * @return A future value of this operation
     */
    @Override
    public Future<Cursor> readData(String dataType, String selection) {
        // The selection is passed on as given; this method does not check it.
        ReadDataFutureTask futureResult = new ReadDataFutureTask();
        ReadDataTask runnable = new ReadDataTask(
                this, dataType, selection, futureResult, 1);
        futureResult.setRunnable(runnable);
        return futureResult;
    }

}
