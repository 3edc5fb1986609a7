/*
 * Wraps one ECG sensor event. The constructor stores the sensor id and the event Bundle in the
 * SemSensorEvent fields, and every getter reads a single key from that bundle with no caching or
 * validation. A missing key falls back to the Bundle default: 0 for the int and long getters, and
 * null for arrays and serializable values.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

import java.util.ArrayList;

public class SemEcgSensorEvent extends SemSensorEvent {
    /**
     * A null sensorEvent is accepted here, but then every getter throws NullPointerException.
     */
    public SemEcgSensorEvent(int sensorId, Bundle sensorEvent) {
        super.mSensorId = sensorId;
        super.mContext = sensorEvent;
    }

    public int getAccuracy() {
        return mContext.getInt("accuracy");
    }

    public int[] getRawValueList() {
        return mContext.getIntArray("value");
    }

    public long getTimestamp() {
        return mContext.getLong("timestamp");
    }

    public int getPattern() {
        return mContext.getInt("pattern");
    }

    public int getLeadOff() {
        return mContext.getInt("lead_off");
    }

    public SemEcgSensorParam.DataType getDataType() {
        // If the "data_type" key holds a value of another type, this cast throws
        // ClassCastException.
        return (SemEcgSensorParam.DataType) mContext.getSerializable("data_type");
    }

    public int getPositiveThreshold() {
        return mContext.getInt("positive_threshold");
    }

    public int getNegativeThreshold() {
        return mContext.getInt("negative_threshold");
    }

    public float[] getEcg() {
        return mContext.getFloatArray("ecg");
    }

    public int getEcgCount() {
        return mContext.getInt("ecg_count");
    }

    public int[] getPpgGreen() {
        return mContext.getIntArray("ppg_green");
    }

    public int getPpgGreenCount() {
        return mContext.getInt("ppg_green_count");
    }

    public int[] getPpgInfrared() {
        return mContext.getIntArray("ppg_infrared");
    }

    public int getAdcOffset() {
        return mContext.getInt("adc_offset");
    }

    public SemEcgSensorParam.DiagnosisResult getDiagnosisResult() {
        return (SemEcgSensorParam.DiagnosisResult) mContext.getSerializable("diagnosis_result");
    }

    public ArrayList<SemEcgSensorParam.DiagnosisResultReason> getDiagnosisResultReason() {
        // Only the ArrayList type is checked at runtime, so elements of another type surface when
        // the caller reads them from the list.
        return (ArrayList<SemEcgSensorParam.DiagnosisResultReason>) mContext.getSerializable("diagnosis_result_reason");
    }


}
