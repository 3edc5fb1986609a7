/*
 * Wraps one continuous SpO2 event as a sensor id plus a Bundle and exposes each field through a
 * getter keyed by a fixed string. When a key is absent, Bundle's defaults apply: 0 or 0.0f for
 * scalars and null for arrays and for the data type.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSpo2ContinuousSensorEvent extends SemSensorEvent {
    public SemSpo2ContinuousSensorEvent(int sensorId, Bundle context) {
        this.mSensorId = sensorId;
        this.mContext = context;
    }

    public long[] getTimestampList() {
        return this.mContext.getLongArray("timestamps");
    }

    public SemSpo2ContinuousSensorParam.DataType getDataType() {
        // This DataType uses codes 1 to 4, so its ordinal is one less than getValue; a stored
        // value of the wrong type makes the cast throw.
        return (SemSpo2ContinuousSensorParam.DataType) this.mContext.getSerializable("data_type");
    }

    public int[] getSpo2List() {
        return this.mContext.getIntArray("spo2_list");
    }

    public int[] getFlagList() {
        return this.mContext.getIntArray("flag_list");
    }

    public float[] getChannelList() {
        return this.mContext.getFloatArray("channel_list");
    }

    public int getMinSize() {
        return this.mContext.getInt("minSize");
    }

    public int getSecSize() {
        return this.mContext.getInt("secSize");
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

    public float getVersion() {
        // A missing "version" key gives 0.0f rather than an error.
        return this.mContext.getFloat("version");
    }

    public int getLoggingCount() {
        // Reads "logging_count" as an int; an absent key reads as 0.
        return this.mContext.getInt("logging_count");
    }
}
