/*
 * Wraps a heart-rate sensor report in a Bundle, keeping the sensor id and bundle in inherited
 * fields and reading each value by key on demand. List getters return null when a key is absent,
 * and scalar getters return 0. Enum and enum-array getters cast whatever getSerializable returns,
 * so null passes through but a wrongly typed stored value throws ClassCastException.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemHrSensorEvent extends SemSensorEvent {

    public SemHrSensorEvent(int sensorId, Bundle context) {
        mSensorId = sensorId;
        mContext = context;
    }

    public int[] getAccFeatureList() {
        return mContext.getIntArray("acc_feature");
    }

    public SemHrSensorParam.Accuracy getAccuracy() {
        return (SemHrSensorParam.Accuracy) mContext.getSerializable("accuracy");
    }

    public int[] getBpmList() {
        return mContext.getIntArray("bpm");
    }

    public SemHrSensorParam.EventType getEventType() {
        return (SemHrSensorParam.EventType) mContext.getSerializable("event_type");
    }

    public SemHrSensorParam.ExerciseAlert getExerciseAlertType() {
        return (SemHrSensorParam.ExerciseAlert) mContext.getSerializable("exercise_alert_type");
    }

    public SemHrSensorParam.Flag[] getFlagList() {
        // Flags arrive as Flag constants, not raw numbers. getValue gives the mostly negative
        // code, for example -3 for DETACHED.
        return (SemHrSensorParam.Flag[]) mContext.getSerializable("flag");
    }

    public SemHrSensorParam.Accuracy[] getIbiAccuracyList() {
        return (SemHrSensorParam.Accuracy[]) mContext.getSerializable("ibi_accuracy");
    }

    public int getIbiCount() {
        return mContext.getInt("ibi_count");
    }

    public int[] getIbiList() {
        return mContext.getIntArray("ibi");
    }

    public int getLastBpm() {
        return mContext.getInt("last_bpm");
    }

    public int getLoggingCount() {
        // Read from "total_count", which is separate from the "ibi_count" behind getIbiCount, so
        // the two counts need not match.
        return mContext.getInt("total_count");
    }

    @Deprecated public int[] getRriList() {
        return mContext.getIntArray("rri");
    }

    public long[] getTimestampList() {
        return mContext.getLongArray("timestamp");
    }
}
