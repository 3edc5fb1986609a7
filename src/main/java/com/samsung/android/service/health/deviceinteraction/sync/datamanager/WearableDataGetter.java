/*
 * Collects rows changed since each data type's last sync time into a JSON array for sending, under
 * one shared size budget measured as JSON string length. queryData walks the sync-state list in
 * order; for each type it opens a cursor of rows whose last_modified_time is later than the stored
 * time, and getJsonDataFromCursor turns rows into JSON objects through updateJsonObject.
 * getJsonDataFromCursor first skips as many rows as the state's count says were already sent. A
 * finished type has its count reset and its time moved to the query's end time. When the budget
 * runs out, the count grows by the rows just added and the walk stops, so the next call resumes at
 * the same row. The list entries are thus mutable state carried between calls.
 */
package com.samsung.android.service.health.deviceinteraction.sync.datamanager;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider;
import com.samsung.android.service.health.base.contract.LegacyProvider;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConstants$SyncDataManifest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WearableDataGetter
 */
public class WearableDataGetter {
    private static final String TAG = "SHS#DI#WearableDataGetter";

    public final Context mContext;
    /**
     * Obtained once at construction and used for every cursor query.
     */
    public final GenericDatabaseProvider genericDatabaseProvider;

    /**
     * Instantiates a new WearableDataGetter
     *
     * @param context the context
     */
    public WearableDataGetter(Context context) {
        this.mContext = context;
        this.genericDatabaseProvider = LegacyProvider.getGenericDatabase(mContext);
    }

    /**
     * @param jsonDataArray        the array the queried data is appended to
     * @param dataManifestInfoList the data types to query with their sync state
     * @return false if some data did not fit and is left unsent
     */
    public boolean queryData(final JSONArray jsonDataArray, final List<SyncConstants$SyncDataManifest> dataManifestInfoList) {
        WLOG.i(TAG, "queryData() Start. dataManifestInfoList.size() " + dataManifestInfoList.size());
        // Stays true unless some type runs out of budget.
        boolean finishResult = true;
        // Sum of the row string lengths of the types already completed in this call; the next type
        // gets dataMaxSize minus this as its budget.
        int prevSize = 0; // unit : bytes

        ManifestProvider manifestProvider = LegacyProvider.getManifest(mContext);
        // Captured once before any query, so every type in this call shares it as end_time and as
        // its new sync time.
        final long endTime = System.currentTimeMillis();
        int dataMaxSize = getMaxDataSize();

        for (SyncConstants$SyncDataManifest dataManifestInfo : dataManifestInfoList) {
            // try-with-resources closes the cursor on every path and skips the close when it is
            // null.
            try (Cursor dataCursor = getUpdatedDataCursor(dataManifestInfo.getDataType(), dataManifestInfo.getTime())) {
                if (dataCursor == null) {
                    WLOG.e(TAG, "queryData() cursor is null for : " + dataManifestInfo.getDataType());
                    continue;
                }
                DataManifest dataManifest = manifestProvider.getDataManifest2(dataManifestInfo.getDataType()).blockingGet();

                JSONArray jsonDataArrayTemp = new JSONArray();
                // For example, with 10485760 total and 4000000 already used, this type may add up
                // to 6485760 characters.
                boolean dataCompleted = getJsonDataFromCursor(dataCursor, dataManifest, (dataMaxSize - prevSize), dataManifestInfo, jsonDataArrayTemp);
                JSONObject jsonDataObject = new JSONObject();
                try {
                    jsonDataObject.put("data_type", dataManifestInfo.getDataType());
                    jsonDataObject.put("start_time", dataManifestInfo.getTime());
                    jsonDataObject.put("end_time", endTime);
                    jsonDataObject.put("data_array", jsonDataArrayTemp);
                } catch (JSONException e) {
                    WLOG.logThrowable(TAG, e);
                }

                // Appended even when incomplete, so the rows that fit are sent with the unchanged
                // start_time.
                jsonDataArray.put(jsonDataObject);

                if (!dataCompleted) {
                    finishResult = false; // if has unsent data
                    WLOG.i(TAG, "queryData() Data is too large. finish current flow : " + dataManifestInfo.getDataType());
                    // For example, a stored count of 0 and 500 rows added gives 500; since the
                    // time is not advanced, the next call reruns the same query and skips those
                    // first 500 rows.
                    dataManifestInfo.setCount(dataManifestInfo.getCount() + jsonDataArrayTemp.length());
                    break;
                }

                // Only the row objects are counted, not the wrapper fields such as data_type and
                // end_time.
                prevSize += getJsonArrayDataSize(jsonDataArrayTemp);
                dataManifestInfo.setCount(0);
                dataManifestInfo.setTime(endTime);
            } catch (Exception e) {
                // Logged only; this type's count and time are left as they were and the loop moves
                // to the next type.
                WLOG.logThrowable(TAG, e);
            }
        }
        WLOG.i(TAG, "queryData() Finish. ");
        return finishResult;
    }

    /**
     * Gets maximal data size
     *
     * @return the maximal data size in bytes (10 MiB)
     */
    public final int getMaxDataSize() {
        // 10485760 is 10 × 1024 × 1024, compared against character counts of JSON strings.
        return 10485760;
    }

    /**
     * Get JSONArray data size
     *
     * @param jsonArray the JSONArray
     * @return JSONArray data size
     */
    public static int getJsonArrayDataSize(JSONArray jsonArray) {
        // Elements that are not JSONObject add nothing to the total.
        int dataSize = 0;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object jsonObject = jsonArray.get(i);
                if (jsonObject instanceof JSONObject) {
                    // For example, {"a":1} adds 7.
                    dataSize += ((JSONObject) jsonObject).toString().length();
                }
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
        return dataSize;
    }

    public final Cursor getUpdatedDataCursor(String dataType, long prevSyncUpTime){
        Cursor queryCursor = null;
        try {
            // The manifest is only checked for null here; the filter uses a fixed column name.
            DataManifest dataManifest = LegacyProvider.getManifest(mContext).getDataManifest2(dataType).blockingGet();
            if (dataManifest == null) {
                WLOG.e(TAG, "manifest is null");
                return queryCursor;
            }

            String timeColumnName = "last_modified_time";
            // Strictly greater, so rows stamped exactly at the previous sync time are not returned
            // again.
            String where =  timeColumnName + "> ?";

            String[] timeString = new String[]{String.valueOf(prevSyncUpTime)};
            String orderBy = timeColumnName + " ASC";

            // Ascending order keeps row positions stable between calls, which the skip-by-count
            // resume in getJsonDataFromCursor depends on.
            queryCursor = genericDatabaseProvider.query(dataType, null, where, timeString, null, null, orderBy, null, false).blockingGet();

            // If the query yields null, getCount throws, the catch logs it and null is returned,
            // and queryData then skips the type.
            WLOG.printLog(TAG, "[QUERY_RESULT] Finish startTime : " + LogUtil.getTimeToString(prevSyncUpTime)
                    + ", count : " + String.format("%6s", queryCursor.getCount()) + ", " + dataType);
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
        return queryCursor;
    }

    /**
     * Sets json data from cursor
     *
     * @param cursor           the cursor with the updated rows
     * @param dataManifest     the manifest of the data type
     * @param dataMaxSize      the remaining size budget
     * @param dataManifestInfo the sync state of the data type
     * @param jsonDataArray    the array the rows are appended to
     * @return false if the size budget was exceeded
     */
    public final boolean getJsonDataFromCursor(Cursor cursor, DataManifest dataManifest, int dataMaxSize, SyncConstants$SyncDataManifest dataManifestInfo, JSONArray jsonDataArray) {
        if (dataManifest == null) {
            WLOG.e(TAG, "getJsonDataFromCursor() dataManifest is null ");
            // A missing manifest counts as complete, so queryData resets and advances that type
            // with an empty data array.
            return true;
        }

        int dataSize = 0;
        // A local copy; the stored count is changed only by queryData.
        int prevCount = dataManifestInfo.getCount();

        while (cursor.moveToNext()) {
            // skip rows already sent in a previous flow
            if (prevCount > 0) {
                prevCount--;
                continue;
            }
            JSONObject jsonData = new JSONObject();
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                // missing, which this catch does not handle, so it reaches the catch in queryData.
                int deleteFlag = cursor.getInt(cursor.getColumnIndexOrThrow("delete_flag"));
                jsonData.put("delete_flag", deleteFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<DataManifest.Property> properties = dataManifest.getProperties();
            for (DataManifest.Property property : properties) {
                String propertyName = property.name;
                int propertyType = property.type;
                updateJsonObject(propertyName, propertyType, cursor, jsonData);
            }

            // The total is cumulative within this type, and the row that crosses the budget is not
            // added. For example, with a budget of 100, rows of 60 and 50 give 110 on the second,
            // so false is returned holding one row.
            dataSize += jsonData.toString().length();
            if (dataSize > dataMaxSize) {
                WLOG.printLog(TAG, "getJsonDataFromCursor() CursorCount : " + String.format("%6s", cursor.getCount())
                        + ", prevCount : " + String.format("%6s", dataManifestInfo.getCount())
                        + ", curCount : " + String.format("%6s", jsonDataArray.length())
                        + ", dataSize too big. size " + dataSize);
                return false;
            }
            jsonDataArray.put(jsonData);
        }

        // && binds tighter than ||, so this logs when the cursor has rows, or when a stored count
        // exists and rows were added.
        if (cursor.getCount() != 0 || dataManifestInfo.getCount() != 0 && jsonDataArray.length() != 0) {
            WLOG.printLog(TAG, "getJsonDataFromCursor() CursorCount : " + String.format("%6s", cursor.getCount())
                    + ", prevCount : " + String.format("%6s", dataManifestInfo.getCount())
                    + ", curCount : " + String.format("%6s", jsonDataArray.length()));
        }
        return true;
    }

    /**
     * Update json object
     * @param propertyName the column name
     * @param propertyType the property type
     * @param cursor       the cursor positioned on the row
     * @param jsonData     the object the value is put into
     */
    public final void updateJsonObject(String propertyName, int propertyType, Cursor cursor, JSONObject jsonData) {
        // A NULL column leaves the key out of the object; a missing column throws here, outside
        // the try.
        if (cursor.isNull(cursor.getColumnIndexOrThrow(propertyName))) {
            return;
        }

        try {
            if (propertyType == 2) { // double
                jsonData.put(propertyName, cursor.getDouble(cursor.getColumnIndexOrThrow(propertyName)));
            } else if (propertyType == 1) { // integer/long
                jsonData.put(propertyName, cursor.getLong(cursor.getColumnIndexOrThrow(propertyName)));
            } else if (propertyType == 0) { // string
                jsonData.put(propertyName, cursor.getString(cursor.getColumnIndexOrThrow(propertyName)));
            } else if (propertyType == 3) { // blob, stored gzip-compressed
                // Reverses the gzip compression that DataUtil applies to type 3 on insert; a
                // failed or null blob becomes an empty string.
                jsonData.put(propertyName, DataUtil.decompressByteToString(cursor.getBlob(cursor.getColumnIndexOrThrow(propertyName))));
            } else if (propertyType != 4) { // type 4 is not sent
                WLOG.e(TAG, " ## unknown type : " + propertyType);
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
    }
}
