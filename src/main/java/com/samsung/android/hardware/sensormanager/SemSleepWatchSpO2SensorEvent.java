/*
 * Read-only view of one sleep SpO2 event: the constructor keeps the sensor id and the Bundle, and
 * each getter reads one fixed key from it. Nothing is checked, so by Bundle's defaults a missing
 * int key reads as 0 and a missing array or serializable reads as null.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSleepWatchSpO2SensorEvent extends SemSensorEvent {
    /**
     * Sets fields inherited from SemSensorEvent; context must be non-null, because every getter
     * dereferences it.
     */
    public SemSleepWatchSpO2SensorEvent(int sensorId, Bundle context) {
        this.mSensorId = sensorId;
        this.mContext = context;
    }

    public SemSleepWatchSpO2SensorParam.DataType getDataType() {
        // Casts the stored value, so an entry of another type throws ClassCastException and an
        // absent one gives null.
        return (SemSleepWatchSpO2SensorParam.DataType) this.mContext.getSerializable("data_type");
    }

    public long[] getTimestampList() {
        return this.mContext.getLongArray("timestamps");
    }

    public int getSecSize() {
        return this.mContext.getInt("secSize");
    }

    public int getMinSize() {
        return this.mContext.getInt("minSize");
    }

    public int getSecFullSize() {
        return this.mContext.getInt("secFullSize");
    }

    public int getMinFullSize() {
        return this.mContext.getInt("minFullSize");
    }

    public int[] getSecSpO2List() {
        return this.mContext.getIntArray("secSpO2List");
    }

    public long[] getSecTimeList() {
        return this.mContext.getLongArray("secTimeList");
    }

    public int[] getMaximumSpO2List() {
        return this.mContext.getIntArray("maximumSpO2List");
    }

    public int[] getMinimumSpO2List() {
        return this.mContext.getIntArray("minimumSpO2List");
    }

    public long[] getMinTimeList() {
        return this.mContext.getLongArray("minTimeList");
    }

    public int getSecRemainCount() {
        return this.mContext.getInt("secRemainCount");
    }

    public int getMinRemainCount() {
        return this.mContext.getInt("minRemainCount");
    }
}
