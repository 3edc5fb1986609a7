/*
 * Exposes one manual SpO2 reading as getters over a Bundle: results such as SpO2, heart rate, flag
 * and accuracy, raw optical and accelerometer samples, a count and a timestamp. Each getter reads
 * one fixed key; an absent int reads as 0 and an absent serializable reads as null.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSpo2ManualSensorEvent extends SemSensorEvent {
    public SemSpo2ManualSensorEvent(int sensorId, Bundle context) {
        this.mSensorId = sensorId;
        this.mContext = context;
    }

    public int getSpO2() {
        return this.mContext.getInt("spo2");
    }

    public int getHR() {
        return this.mContext.getInt("hr");
    }

    public int getExternalHr() {
        return this.mContext.getInt("external_hr");
    }

    public SemSpo2ManualSensorParam.Flag getFlag() {
        // Flag has negative codes of its own, so a null here means no flag was stored, not one of
        // those codes.
        return (SemSpo2ManualSensorParam.Flag) this.mContext.getSerializable("flag");
    }

    public SemSpo2ManualSensorParam.Accuracy getAccuracy() {
        return (SemSpo2ManualSensorParam.Accuracy) this.mContext.getSerializable("accuracy");
    }

    public int getCount() {
        return this.mContext.getInt("count");
    }

    public int getIrRaw() {
        return this.mContext.getInt("ir_raw");
    }

    public int getRedRaw() {
        return this.mContext.getInt("red_raw");
    }

    public int getAccX() {
        return this.mContext.getInt("acc_x");
    }

    public int getAccY() {
        return this.mContext.getInt("acc_y");
    }

    public int getAccZ() {
        return this.mContext.getInt("acc_z");
    }

    public long getTimestamp() {
        // Returned as a long; getLong gives 0 when the key is absent.
        return this.mContext.getLong("timestamp");
    }

    public int getRedLOffset() {
        return this.mContext.getInt("red_loffset_setting");
    }
}
