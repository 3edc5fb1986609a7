/*
 * Keeps a sensor id and a data Bundle, and each getter reads one fixed key from it. Accuracy comes
 * back as a serializable SemBpManualSensorParam.Accuracy and everything else as an int.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

public class SemBpManualSensorEvent extends SemSensorEvent {

    public SemBpManualSensorEvent(int sensorid, Bundle data) {
        mSensorId = sensorid;
        mContext = data;
    }

    /**
     * {@hide}
     */
    public SemBpManualSensorParam.Accuracy getAccuracy() {
        // Returns null when the key is absent.
        return (SemBpManualSensorParam.Accuracy) mContext.getSerializable("accuracy");
    }

    /**
     * {@hide}
     */
    public int getAccX() {
        // Bundle.getInt yields 0 for a missing key, so an absent axis reading cannot be told apart
        // from a real zero; the same holds for every int getter below.
        return mContext.getInt("acc_x");
    }

    /**
     * {@hide}
     */
    public int getAccY() {
        return mContext.getInt("acc_y");
    }

    /**
     * {@hide}
     */
    public int getAccZ() {
        return mContext.getInt("acc_z");
    }

    /**
     * {@hide}
     */
    public int getAgcCurrent() {
        return mContext.getInt("agc_current_set_value");
    }

    /**
     * {@hide}
     */
    public int getFlag() {
        // Reads the key "agc_valid_flag", not "flag".
        return mContext.getInt("agc_valid_flag");
    }

    /**
     * {@hide}
     */
    public int getGreenRaw() {
        return mContext.getInt("green_raw");
    }

    /**
     * {@hide}
     */
    public int getIOffset() {
        return mContext.getInt("agc_ioffset_set_value");
    }

    /**
     * {@hide}
     */
    public int getTia() {
        return mContext.getInt("agc_tia_set_value");
    }
}
