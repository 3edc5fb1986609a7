/*
 * Wraps a sensor id and a data Bundle. Each getter reads one fixed key from that bundle and casts
 * serializable entries back to the matching SemBiaSensorParam type.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

import java.util.ArrayList;

public class SemBiaSensorEvent extends SemSensorEvent {

    public SemBiaSensorEvent(int sensorid, Bundle data) {
        mSensorId = sensorid;
        mContext = data;
    }

    /**
     * {@hide}
     */
    public SemBiaSensorParam.DataType getDataType() {
        // Returns null when the key is absent; an entry of another type makes the cast throw
        // ClassCastException.
        return (SemBiaSensorParam.DataType) mContext.getSerializable("data_type");
    }

    /**
     * {@hide}
     */
    public SemBiaSensorParam.DiagnosisResult getDiagnosisResult() {
        return (SemBiaSensorParam.DiagnosisResult) mContext.getSerializable("diagnosis_result");
    }

    /**
     * {@hide}
     */
    public ArrayList<SemBiaSensorParam.DiagnosisResultReason> getDiagnosisResultReason() {
        // The generic cast is unchecked, so wrong element types only surface when the elements are
        // read.
        return (ArrayList<SemBiaSensorParam.DiagnosisResultReason>) mContext.getSerializable("diagnosis_result_reason");
    }

    /**
     * {@hide}
     */
    public int[] getRawValueList() {
        return mContext.getIntArray("value");
    }

    /**
     * {@hide}
     */
    public char[] getEfsData() {
        return mContext.getCharArray("efs");
    }
}
