/*
 * Wraps a sensor id and a Bundle and reads each field out of the Bundle by a fixed key. The
 * Accuracy and EventType getters cast stored Serializable values back to the enums of
 * SemPpgIhrnSensorParam.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemPpgIhrnSensorEvent extends SemSensorEvent{

    /**
     * Assigns the inherited mSensorId and mContext directly; the Bundle is kept as passed, so
     * later changes to it show through the getters.
     */
    public SemPpgIhrnSensorEvent(final int SensorId, final Bundle Context) {
        super();
        this.mSensorId = SensorId;
        this.mContext = Context;
    }

    public int[] getAccXArray() {
        return this.mContext.getIntArray("acc_x");
    }

    public int[] getAccYArray() {
        return this.mContext.getIntArray("acc_y");
    }

    public int[] getAccZArray() {
        return this.mContext.getIntArray("acc_z");
    }

    /**
     * Returns null when "accuracy" is absent, and throws ClassCastException if the key holds
     * another type.
     */
    public SemPpgIhrnSensorParam.Accuracy getAccuracy() {
        return (SemPpgIhrnSensorParam.Accuracy)this.mContext.getSerializable("accuracy");
    }

    public boolean[] getAgcList() {
        return this.mContext.getBooleanArray("agc");
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so a count of 0 cannot be told apart from an
     * absent one.
     */
    public int getCount() {
        return this.mContext.getInt("count");
    }

    public int getDataSequence() {
        return this.mContext.getInt("data_sequence");
    }

    public boolean[] getEcgModeList() {
        return this.mContext.getBooleanArray("ecg_mode");
    }

    public SemPpgIhrnSensorParam.EventType getEventType() {
        return (SemPpgIhrnSensorParam.EventType)this.mContext.getSerializable("event_type");
    }

    public long[] getLedGreenList() {
        return this.mContext.getLongArray("led_green");
    }

    public int[] getModeList() {
        return this.mContext.getIntArray("mode");
    }

    public boolean[] getMotionList() {
        return this.mContext.getBooleanArray("motion");
    }

    public long getSystick() {
        return this.mContext.getLong("systick");
    }

    public long[] getSystickList() {
        return this.mContext.getLongArray("systick_array");
    }

    public long getTimestamp() {
        return this.mContext.getLong("timestamp");
    }

    public boolean[] getWristList() {
        return this.mContext.getBooleanArray("wrist");
    }
}
