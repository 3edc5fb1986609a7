/*
 * Wraps a sensor event whose payload is a Bundle. The constructor stores the sensor id and the
 * Bundle in inherited fields, and each getter reads one fixed key back out.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

/** @hide */
public class SemSleepDetectFeatureSensorEvent extends SemSensorEvent {


    public SemSleepDetectFeatureSensorEvent(int sensorId, Bundle values) {
        mSensorId = sensorId;
        // Keeps the caller's Bundle reference, so later changes to that Bundle show through the
        // getters.
        mContext = values;
    }
    public SemSleepDetectFeatureSensorParam.Accuracy getAccuracy() {
        // Returns null when the key is absent, and a value of another type fails the cast with
        // ClassCastException.
        return (SemSleepDetectFeatureSensorParam.Accuracy)mContext.getSerializable("accuracy");
    }
    public int[] getActivityCountList() {
        return mContext.getIntArray("activity_count");
    }
    public int[] getArmAngle10List() {
        return mContext.getIntArray("arm_angle_10");
    }
    public float[] getArmAngleStdList() {
        return mContext.getFloatArray("arm_angle_std");
    }
    public float[] getComplexityList() {
        return mContext.getFloatArray("complexity");
    }
    public int getCount() {
        // Yields 0 when "count" is missing, which is Bundle.getInt's default.
        return mContext.getInt("count");
    }
    public SemSleepDetectFeatureSensorParam.DataType getDataType() {
        return (SemSleepDetectFeatureSensorParam.DataType)mContext.getSerializable("data_type");
    }
    public int[] getForceWakeupList() {
        return mContext.getIntArray("force_wakeup");
    }
    public float[] getKurtosisList() {
        return mContext.getFloatArray("kurtosis");
    }
    public int[] getPacketSeqnumList() {
        // Reads the key "packet_sqenum" exactly as spelled, so whoever fills the Bundle must use
        // the same key.
        return mContext.getIntArray("packet_sqenum");
    }
    public int[] getWristOnoffList() {
        return mContext.getIntArray("wrist_onoff");
    }
}
