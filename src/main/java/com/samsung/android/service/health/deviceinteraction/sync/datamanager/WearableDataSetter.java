package com.samsung.android.service.health.deviceinteraction.sync.datamanager;

import android.content.ContentValues;
import android.content.Context;

import com.samsung.android.service.health.base.contract.LegacyProvider;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.util.List;

/**
 * Inserts or updates health data received from a wearable.
 */
public class WearableDataSetter {
    private static final String TAG = "SHS#DI#WearableDataSetter";

    public final Context mContext;

    /**
     * Instantiates a new WearableDataSetter.
     *
     * @param context the context
     */
    public WearableDataSetter(Context context) {
        WLOG.d(TAG, "WearableDataSetter()");
        this.mContext = context;
    }

    /**
     * Insert or update health data
     *
     * @param dataType       the data type
     * @param healthDataList the health data list
     * @return the number of inserted and updated rows, 0 on error
     */
    public int insertOrUpdateHealthData(String dataType, List<ContentValues> healthDataList) {
        // A null list throws here.
        WLOG.printLog(TAG, "insertOfUpdateHealthData dataType : "
                + dataType + ", healthDataList.size() " + healthDataList.size());
        // Blocks until the bulk write finishes. Rows that conflict with existing ones are updated
        // instead of inserted.
        return LegacyProvider.getGenericDatabase(mContext)
                .bulkInsertOnConflictUpdate(dataType, healthDataList, false)
                .doOnSuccess(result -> {
                    if (result.getInserted() != 0 || result.getUpdated() != 0) {
                        WLOG.printLog(TAG, "insertOfUpdateHealthData : " + result.getInserted() + ", " + result.getUpdated());
                    }
                })
                .map(result -> result.getInserted() + result.getUpdated())
                .onErrorReturnItem(0)
                .blockingGet();
    }

}
