/*
 * Wraps the Bundle of one sweat-loss event and exposes typed getters, each reading one fixed key
 * from it. Scalar getters fall back to Bundle defaults (0 or 0.0f) when a key is absent, and array
 * or object getters return null.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemSweatLossSensorEvent extends SemSensorEvent {

    /**
     * Keeps the Bundle by reference in the inherited fields, so later changes to it show through
     * every getter, and a null bundle makes each getter throw NullPointerException.
     */
    public SemSweatLossSensorEvent(int type, Bundle bundle) {
        mSensorId = type;
        mContext = bundle;
    }

    public int[] getAccXList() {
        return mContext.getIntArray("acc_x");
    }
    public int[] getAccYList() {
        return mContext.getIntArray("acc_y");
    }
    public int[] getAccZList() {
        return mContext.getIntArray("acc_z");
    }
    public float getAmbientTemperature() {
        return mContext.getFloat("ambient_temp");
    }
    public int[] getBpmList() {
        return mContext.getIntArray("bpm");
    }
    public float getCalorie() {
        return mContext.getFloat("calorie");
    }
    /**
     * Yields null when the key is absent, and a stored object of another type fails the cast with
     * ClassCastException.
     */
    public SemSweatLossSensorParam.EventType getEventType() {
        return (SemSweatLossSensorParam.EventType)mContext.getSerializable("event_type");
    }
    /**
     * Comes back as the raw int code rather than an enum, and as 0 when the key is absent.
     */
    public int getExerciseType() {
        return mContext.getInt("exercise_type");
    }
    public int getLoggingCount() {
        return mContext.getInt("logging_count");
    }
    public float getObjectTemperature() {
        return mContext.getFloat("object_temp");
    }
    public int[] getPauseStatusList() {
        return mContext.getIntArray("pause_status");
    }
    public float[] getStepPerMinuteList() {
        return mContext.getFloatArray("spm");
    }
    public long getTimestamp() {
        return mContext.getLong("timestamp");
    }
    public SemSweatLossSensorParam.ValidFlag getValidFlag() {
        return (SemSweatLossSensorParam.ValidFlag)mContext.getSerializable("valid_flag");
    }
}
