/*
 * Turns a JSON array of per-type entries, each with a "data_type" name and a "data_array" of
 * records, into ContentValues rows and hands each type's rows to a WearableDataSetter for bulk
 * insert-or-update. For every entry the type's manifest is fetched by blocking, and each record
 * becomes one row holding its delete flag plus each manifest property present in the record,
 * copied through DataUtil.setHealthData. The per-type row count is written into the returned
 * object only when it is positive. A malformed entry is logged and skipped, so later entries are
 * still processed.
 */
package com.samsung.android.service.health.deviceinteraction.sync.datamanager;

import android.content.ContentValues;
import android.content.Context;

import com.samsung.android.service.health.base.contract.LegacyProvider;
import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Aggregator {
    private static final String TAG = "SHS#DI#Aggregator";

    public final Context mContext;
    public final WearableDataSetter mWearableDataSetter;
    /**
     * Instantiates a new Common data aggregator.
     *
     * @param context the context
     */
    public Aggregator(Context context) {
        // The application context is kept and shared with the setter, so this object does not hold
        // on to the caller's possibly shorter-lived context.
        this.mContext = context.getApplicationContext();
        mWearableDataSetter = new WearableDataSetter(mContext);
    }

    /**
     * Translate and insert data json object.
     * @param jsonDataArray the json data array
     * @return the number of inserted or updated rows per data type
     */
    public JSONObject translateAndInsertData(JSONArray jsonDataArray) {
        WLOG.i(TAG, "translateAndInsertData() ");
        // Fetched once per call and reused for every entry in the array.
        ManifestProvider manifestProvider = LegacyProvider.getManifest(mContext);
        JSONObject result = new JSONObject();

        for (int i = 0; i < jsonDataArray.length(); i++) {
            try {
                JSONObject jsonData = jsonDataArray.getJSONObject(i);
                // getString and getJSONArray throw JSONException when the key is missing, which
                // skips this whole entry through the catch below.
                String dataType = jsonData.getString("data_type");
                JSONArray dataArray = jsonData.getJSONArray("data_array");
                // blockingGet stalls the calling thread until the manifest for this type is
                // resolved.
                DataManifest dataManifest = manifestProvider.getDataManifest2(dataType).blockingGet();
                List<ContentValues> healthDataList = getHealthDataList(dataType, dataManifest, dataArray);
                int count = mWearableDataSetter.insertOrUpdateHealthData(dataType, healthDataList);
                // A type whose count is zero leaves no key in the result.
                makeResult(result, dataType, count);
            } catch (JSONException e) {
                // Only this entry is dropped; the loop goes on with the next index.
                WLOG.logThrowable(TAG, e);
            }
        }
        return result;
    }

    public final void makeResult(JSONObject result, String dataType, int count) {
        // For example, a count of 3 for type "x" adds {"x":3}, while a count of 0 adds nothing.
        if (count > 0) {
            try {
                result.put(dataType, count);
            } catch (JSONException e) {
                WLOG.logThrowable(TAG, e);
            }
        }
    }

    /**
     * Builds one row per element of dataArray, in order; a non-object element makes getJSONObject
     * throw, which aborts the whole type in the caller.
     */
    public final List<ContentValues> getHealthDataList(
            String dataType, DataManifest dataManifest, JSONArray dataArray) throws JSONException {
        List<ContentValues> healthDataList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            ContentValues healthData = new ContentValues();
            JSONObject jsonData = dataArray.getJSONObject(i);
            try {
                // A record without a flag is stored with delete_flag 0; the int takes the Integer
                // branch of the type-1 path.
                int deleteFlag = jsonData.has("delete_flag") ? jsonData.getInt("delete_flag") : 0;
                // type 1: integer/long
                DataUtil.setHealthData(healthData, "delete_flag", 1, deleteFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Properties absent from the record are left out of the row rather than stored as
            // null.
            List<DataManifest.Property> properties = dataManifest.getProperties();
            for (DataManifest.Property property : properties) {
                String propertyName = property.name;
                int propertyType = property.type;
                if (propertyName != null && jsonData.has(propertyName)) {
                    DataUtil.setHealthData(healthData, propertyName, propertyType, jsonData.get(propertyName));
                }
            }
            // Added even when only delete_flag was set.
            healthDataList.add(healthData);
        }
        return healthDataList;
    }

}
