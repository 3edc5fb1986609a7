/*
 * Exposes a sensor id and Bundle through typed getters, each reading one fixed key. The enum
 * getters cast back to the types in SemPpgSensorParam. Array getters return null when their key is
 * missing, and getLoggingCount returns 0.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemPpgSensorEvent extends SemSensorEvent {

    public SemPpgSensorEvent(final int SensorId, final Bundle Context) {
        super();
        this.mSensorId = SensorId;
        this.mContext = Context;
    }

    public int[] getAccXList() {
        return this.mContext.getIntArray("acc_x");
    }

    public int[] getAccYList() {
        return this.mContext.getIntArray("acc_y");
    }

    public int[] getAccZList() {
        return this.mContext.getIntArray("acc_z");
    }

    public SemPpgSensorParam.Accuracy getAccuracy() {
        return (SemPpgSensorParam.Accuracy)this.mContext.getSerializable("accuracy");
    }

    public SemPpgSensorParam.EventType getEventType() {
        return (SemPpgSensorParam.EventType)this.mContext.getSerializable("event_type");
    }

    public int[] getGreenList() {
        return this.mContext.getIntArray("green");
    }

    /**
     * Reads the "count" key, the same key name that SemPpgIhrnSensorEvent.getCount uses.
     */
    public int getLoggingCount() {
        return this.mContext.getInt("count");
    }

    public long[] getTimestampList() {
        return this.mContext.getLongArray("timestamp");
    }
}
