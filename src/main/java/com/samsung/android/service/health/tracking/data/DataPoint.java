package com.samsung.android.service.health.tracking.data;

import java.util.Map;

/**
 * Defines a point of data associated with certain tracker.
 *
 */
public class DataPoint
{

    private Map<ValueKey, Value> mDataPointMap;
    private long mTimestamp;

    public DataPoint(Map<ValueKey, Value> dataPointMap) {
        this.mDataPointMap = dataPointMap;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(ValueKey<T> key) {
        // A key with no entry makes get return null, so this line throws NullPointerException. The
        // cast is unchecked, so a wrong Value type fails only at the caller.
        return (T) this.mDataPointMap.get(key).value;
    }

    public void setTimeStamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    /**
     * This is the time stamp of when the data point of this entry was captured.
     */

    public long getTimestamp() {
        return this.mTimestamp;
    }
}
