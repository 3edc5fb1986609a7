package com.samsung.android.sdk.health.data.privileged;

import android.database.Cursor;

import java.util.concurrent.Future;

/**
 * An interface that is used to read health data.
 * Access APIs defined in this interface to read health data in an asynchronous way.
 */
public interface PrivilegedHealthDataClient {

    /*
     * The column name of the deleted data dummy record.
     * If the value of this column is {@link #DELETE_FLAG_DELETED} for a record,
     * it is a dummy record for the deleted data.
     */
    String DELETE_FLAG_COLUMN_NAME = "delete_flag";

    /**
     * If a record in a {@link Cursor} has this value in the {@link #DELETE_FLAG_COLUMN_NAME} column,
     * it is a dummy record for the deleted data.
     */
    int DELETE_FLAG_DELETED = 1;

    /**
     * If the value of the {@link #DELETE_FLAG_COLUMN_NAME} column in the data record is this value,
     * the data is not deleted.
     */
    int DELETE_FLAG_ALIVE = 0;

    /**
     * Reads data corresponding to the data type.
     * The selection condition can be described in a SQL query format.
     *
     * @param dataType  Data type to read
     * @param selection The selection condition.
     *                  For example, "start_time > 1234567 AND start_time < 2345678"
     * @return A future value of this operation
     */
    Future<Cursor> readData(String dataType, String selection);

    /**
     * Reads the changed data corresponding to the data type and in the time range.
     *
     * @param dataType  Data type to read
     * @param startTime Start time to read changed data in milliseconds.
     * @param endTime   End time to read changed data in milliseconds.
     * @return A future value of this operation
     */
    Future<Cursor> readChangedData(String dataType, long startTime, long endTime);
}
